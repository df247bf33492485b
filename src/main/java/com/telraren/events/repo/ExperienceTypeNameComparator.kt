/*
 * Orders experience types by their name, comparing the names with compareValues.
 */
package com.telraren.events.repo

import com.telraren.events.model.ExperienceType

internal class ExperienceTypeNameComparator : Comparator<ExperienceType> {

    override fun compare(first: ExperienceType, second: ExperienceType): Int =
            compareValues(first.name, second.name)

}
