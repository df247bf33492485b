/*
 * Handles clicks on the dismiss side of the share-experience dialog: action 0 moves to the
 * EXPERIENCE_OK screen, and any other value stores a feedback preference chosen by the current
 * screen and then dismisses. The three screen branches differ in how they push back the next
 * prompt.
 */
package app.feedback.listeners

import android.view.View
import com.telraren.ui.feedback.FeedbackBehavior
import com.telraren.ui.feedback.fragments.ShareExperienceFragment
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class ShareExperienceDismissListener(
    val fragment: ShareExperienceFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.updateScreen(ShareExperienceFragment.ScreenState.EXPERIENCE_OK)
            }
            else -> {

                when (fragment.screenState) {
                    ShareExperienceFragment.ScreenState.SELECT_EXPERIENCES -> {
                        val preferences = fragment.viewModel.repository
                        // The next prompt time is now plus the configured do-not-ask-again days;
                        // for example, 30 days adds 2,592,000,000 ms.
                        val delay = TimeUnit.DAYS.toMillis(
                            FeedbackBehavior.current().doNotAskAgainDelayDays.toLong()
                        )
                        preferences.prefsDataSource.putLong(
                            DateTime().millis + delay,
                            "feedback_delayedTimestamp"
                        )
                    }
                    ShareExperienceFragment.ScreenState.EXPERIENCE_GOOD -> {
                        fragment.viewModel.postponeFeedbackPrompt()
                    }
                    else -> {
                        // Resets the launch count to 0 and sets the delayed timestamp to the
                        // current time.
                        fragment.viewModel.repository.prefsDataSource.apply {
                            putInt(0, "feedback_numberOfAppLaunches")
                            putLong(DateTime().millis, "feedback_delayedTimestamp")
                        }
                    }
                }
                fragment.dismiss()
            }
        }
    }
}
