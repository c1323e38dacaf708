/*
 * Calls the producer on each invocation and casts its result, throwing ClassCastException when it
 * is no ViewModelStoreOwner.
 */
package com.app.mobile.ui.map

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducerLambda(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
