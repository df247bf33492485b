/*
 * Returns the fragment's arguments bundle, throwing IllegalStateException that names the fragment
 * when no arguments were set.
 */
package com.telraren.chat.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

class ChatNavArgsProvider(private val fragment: Fragment) : kotlin.Function0<Bundle> {

	override fun invoke(): Bundle {
		return fragment.arguments ?: throw IllegalStateException(
			"Fragment ${fragment.toString()} has null arguments"
		)
	}
}
