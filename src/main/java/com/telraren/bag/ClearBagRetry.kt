/*
 * Retry hook that sends the clear-bag request again through the fragment.
 */
package com.telraren.bag

internal class ClearBagRetry(
    private val fragment: MyBagFragment
) : () -> Unit {
    override fun invoke() {
        fragment.requestClearBag()
    }
}
