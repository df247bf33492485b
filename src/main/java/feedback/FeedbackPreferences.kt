package feedback

import com.telraren.datasource.PrefsDataSource

/**
 * Holds the preferences in which the feedback prompt keeps its launch count, delay and completion.
 */
class FeedbackPreferences(val prefsDataSource: PrefsDataSource)
