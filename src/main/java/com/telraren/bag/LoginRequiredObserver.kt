/*
 * Navigates from the bag screen to the login graph each time the observed value is true; false
 * causes no navigation.
 */
package com.telraren.bag

import androidx.navigation.fragment.findNavController
import com.telraren.R

internal class LoginRequiredObserver(
    private val fragment: MyBagFragment
) : (Boolean) -> Unit {
    override fun invoke(loginRequired: Boolean) {
        if (loginRequired) {
            fragment.findNavController().navigate(R.id.action_bagFragment_to_login_nav)
        }
    }
}
