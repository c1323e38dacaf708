/*
 * Returns the same captured fragment on every call, without any lookup.
 */
package com.app.mobile.ui.map

import androidx.fragment.app.Fragment

internal class FragmentOwnerLambda(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
