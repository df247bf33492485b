/*
 * Builds the home tutorial view binding when invoked, inflating it with the dialog fragment's own
 * layout inflater at call time rather than at construction.
 */
package com.telraren.events.home.tutorial

import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.ui.binding.HomeTutorialBinding
import kotlin.jvm.functions.Function0

internal class HomeTutorialBindingLambda(
    private val fragment: DialogFragment
) : Function0<HomeTutorialBinding> {
    override fun invoke(): HomeTutorialBinding {
        val layoutInflater = fragment.layoutInflater
        return HomeTutorialBinding.inflate(layoutInflater)
    }
}
