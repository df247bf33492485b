/*
 * Comparator whose rule depends on kind: 0 calls target as a two-argument function, 1 orders by
 * descending score from target's b, and any other value compares map entries by their values using
 * target as a comparator.
 */
package app.wallet.tickets

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil

class KeyedComparator
constructor(private val target: Any, private val kind: Int): Comparator<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any?, o2: Any?): Int {
        if (kind == 0)
            return (target as (Any?, Any?) -> Int).invoke(o1, o2)
        else if (kind == 1) {
            // Higher score sorts first
            val scoreProvider = target as MediaCodecUtil.e_2<Any?>
            return scoreProvider.b(o2) - scoreProvider.b(o1)
        }
        val comparator = target as Comparator<Any?>
        return comparator.compare((o1 as Map.Entry<*, *>).value, (o2 as Map.Entry<*, *>).value)
    }
}
