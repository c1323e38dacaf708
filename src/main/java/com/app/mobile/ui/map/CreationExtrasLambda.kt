/*
 * Supplies the CreationExtras for lazy ViewModel creation, preferring the explicit producer and
 * otherwise the owner's defaults, or Empty.
 */
package com.app.mobile.ui.map

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer or a null result falls through, and only then is the lazy owner
        // resolved.
        extrasProducer?.invoke()?.let { return it }
        val owner = ownerDelegate.value as? HasDefaultViewModelProviderFactory
        return owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
