/*
 * Supplies a fragment's argument bundle on demand, failing fast with an IllegalStateException when
 * the fragment has none.
 */
package com.telraren.events.details

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsLookup(
    val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        val arguments = fragment.arguments
        if (arguments == null)
            throw IllegalStateException("Fragment $fragment has null arguments")
        return arguments
    }
}
