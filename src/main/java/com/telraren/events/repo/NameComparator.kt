/*
 * Orders experience types by the natural ordering of their name, as persistExperienceTypes does
 * before storing them.
 */
package com.telraren.events.repo

import com.telraren.events.model.ExperienceType

class NameComparator : Comparator<ExperienceType> {

    override fun compare(first: ExperienceType, second: ExperienceType): Int {
        return compareValues(first.name, second.name)
    }
}
