/*
 * Puts rates with the largest rateNo first by passing the arguments to compareValues in swapped
 * order.
 */
package app.wallet.ui

import com.telraren.wallet.model.Rate

class RateComparator : Comparator<Rate> {
    override fun compare(o1: Rate, o2: Rate): Int {
        // descending by rate number
        return compareValues(o2.rateNo, o1.rateNo)
    }
}
