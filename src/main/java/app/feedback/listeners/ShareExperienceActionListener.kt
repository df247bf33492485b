/*
 * Handles clicks on the share-experience dialog's buttons, chosen by action: 0 moves the dialog to
 * the EXPERIENCE_GOOD screen, and any other value closes it in a way that depends on the current
 * screen.
 */
package app.feedback.listeners

import android.view.View
import com.telraren.extensions.openAppStorePage
import com.telraren.ui.feedback.fragments.ShareExperienceFragment

class ShareExperienceActionListener(
    val fragment: ShareExperienceFragment,
    val action: Int
) : View.OnClickListener{

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.updateScreen(ShareExperienceFragment.ScreenState.EXPERIENCE_GOOD)

            }
            else -> {

                // On the good screen the prompt is marked complete in prefs before dismissing and
                // opening the store page; on any other screen the prompt is only postponed.
                if (fragment.screenState == ShareExperienceFragment.ScreenState.EXPERIENCE_GOOD) {
                    fragment.viewModel.repository.prefsDataSource
                        .putBoolean("feedback_feedbackComplete", true)
                    fragment.dismiss()
                    fragment.openAppStorePage()

                } else {
                    fragment.viewModel.postponeFeedbackPrompt()
                    fragment.dismiss()

                }
            }
        }
    }
}
