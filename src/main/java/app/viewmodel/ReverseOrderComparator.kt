/*
 * Orders UserHistory entries newest first by comparing their timestamps with the arguments
 * swapped; an element of any other type fails the cast.
 */
package app.viewmodel

import app.model.history.UserHistory
import java.util.Comparator

class ReverseOrderComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val o1Time = (o1 as UserHistory).timestamp
        val o2Time = (o2 as UserHistory).timestamp
        return o2Time.compareTo(o1Time)
    }
}
