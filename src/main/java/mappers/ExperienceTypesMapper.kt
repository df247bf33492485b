package mappers

import com.telraren.events.model.ExperienceType
import com.telraren.events.model.UserFilter

/**
 * Maps the stored user filter to its experience types; no filter gives an empty list.
 */
class ExperienceTypesMapper : (UserFilter?) -> List<ExperienceType> {
    override fun invoke(filter: UserFilter?): List<ExperienceType> = filter?.experienceTypes ?: emptyList()
}
