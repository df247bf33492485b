/*
 * One comparator class serves several unrelated sort orders, picked by the kind passed in. Each
 * branch casts both arguments to the type it expects, so objects of another type throw
 * ClassCastException.
 */
package app.diagnostics.anr

import com.facebook.internal.instrument.InstrumentData
import java.io.File

internal class ReportComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (kind) {
            0 -> {
                var report1 = o1
                var result: Int = 0
                val report2 = o2
                // Kind 0 returns 0, treating the two reports as equal, both when this guard is
                // true and when InstrumentData.a throws.
                if (v5.a_2.b(AnrReportSender::class.java)) {
                    return result
                }
                try {
                    result =
                        (report1 as InstrumentData).a(report2 as InstrumentData)
                } catch (e: Throwable) {
                    v5.a_2.a(AnrReportSender::class.java, e)
                }
                return result
            }

            1 -> return (o1 as b9.f_2.a_2).a.b.compareTo(
                (o2 as b9.f_2.a_2).a.b
            )

            2 -> {
                var first = o1
                var second = o2
                // Lists are ordered by their first elements only, and an empty list throws.
                first = (first as List<*>)[0]
                second = (second as List<*>)[0]
                return (first as c9.e_2.f_2).compareTo(second as c9.e_2.f_2)
            }

            3 -> return c9.e_2.h_2.m(
                o1 as c9.e_2.h_2,
                o2 as c9.e_2.h_2
            )

            4 -> {
                val lhs = o1 as e9.v_2.a_2
                val rhs = o2 as e9.v_2.a_2
                // Sorts ascending by field a; for example, 3 and 7 give -4.
                return lhs.a - rhs.a
            }

            5 -> {
                val lhs = o1 as File
                val rhs = o2 as File
                val charset = ya.b_2.d
                // Files compare by the first ya.b_2.e characters of their names. With 3, "abc_1"
                // sorts before "abd_0". A name shorter than that makes substring throw.
                val lhsDate = lhs.name.substring(0, ya.b_2.e)
                val rhsDate = rhs.name.substring(0, ya.b_2.e)
                return lhsDate.compareTo(rhsDate)
            }

            else -> {
                // Any other kind uses the natural ordering of the two values.
                val lhs = o1 as Comparable<Any?>
                val rhs = o2 as Comparable<Any?>
                val random = ub.m.a
                return lhs.compareTo(rhs)
            }
        }
    }
}
