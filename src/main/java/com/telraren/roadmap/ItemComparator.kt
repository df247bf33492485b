/*
 * Sorts elements by ExperienceHistory name, case-sensitively; elements of any other type fail the
 * cast.
 */
package com.telraren.roadmap

import app.model.ExperienceHistory

class ItemComparator<T>() : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return (o1 as ExperienceHistory).name.compareTo(
            (o2 as ExperienceHistory).name
        )
    }
}
