package feedback

import com.telraren.datasource.PrefsDataSource

/**
 * Holds the preferences in which the submit-experience prompt keeps its timestamps and the
 * foreground time counted towards it.
 */
class SubmitExperienceRepository(val prefsDataSource: PrefsDataSource)
