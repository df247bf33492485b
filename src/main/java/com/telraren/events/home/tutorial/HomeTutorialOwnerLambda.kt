/*
 * Returns the fragment it was constructed with, acting as a fixed owner provider.
 */
package com.telraren.events.home.tutorial

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

internal class HomeTutorialOwnerLambda(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment;
    }
}
