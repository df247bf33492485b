/*
 * Opens a GetCoinsDialog in the child fragment manager with no tag. The dialog's callback is a
 * MyBagGetCoinsListener for this fragment.
 */
package com.telraren.bag

import com.telraren.events.view.GetCoinsDialog

internal class GetCoinsAction(
    private val fragment: MyBagFragment
) : () -> Unit {
    override fun invoke() {

        GetCoinsDialog().apply {
            callback = MyBagGetCoinsListener(fragment)
        }.show(fragment.childFragmentManager, null)
    }
}
