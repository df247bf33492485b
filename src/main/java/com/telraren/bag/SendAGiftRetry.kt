/*
 * Retry hook that starts the send-a-gift flow again for the captured bag item through the
 * fragment.
 */
package com.telraren.bag

internal class SendAGiftRetry(
    private val fragment: MyBagFragment,
    private val item: BagState.BagTickets
) : () -> Unit {
    override fun invoke() {
        fragment.handleSendAGift(item)
    }

}
