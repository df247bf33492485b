/*
 * Wraps a fragment as a no-argument function that returns that same fragment on every call.
 */
package com.telraren.chat.fragments

import androidx.fragment.app.Fragment

class ChatFragmentSource(private val fragment: Fragment) : Function0<Fragment> {

	override fun invoke() = fragment
}
