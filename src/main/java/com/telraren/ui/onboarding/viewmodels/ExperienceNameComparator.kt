/*
 * Orders experience types by the natural order of their name; loadExperiences sorts the fetched
 * list with it.
 */
package com.telraren.ui.onboarding.viewmodels

import com.telraren.events.model.ExperienceType

class ExperienceNameComparator : Comparator<ExperienceType> {
    override fun compare(experience1: ExperienceType, experience2: ExperienceType): Int {
        return compareValues(experience1.name, experience2.name)
    }
}
