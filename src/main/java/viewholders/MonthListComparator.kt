package viewholders

/**
 * Orders month lists (1 = January) by their first month; empty lists come first.
 */
class MonthListComparator : Comparator<List<Int>> {
    override fun compare(o1: List<Int>, o2: List<Int>): Int =
        (o1.firstOrNull() ?: 0).compareTo(o2.firstOrNull() ?: 0)
}
