/*
 * Sorts wallet orders newest first by comparing purchaseTime with the arguments swapped.
 */
package app.wallet.tickets

import app.tickets.WalletOrder

class TicketDescComparator<T> : Comparator<WalletOrder> {
    override fun compare(o1: WalletOrder, o2: WalletOrder): Int {
        return compareValues(o2.purchaseTime, o1.purchaseTime)
    }


}
