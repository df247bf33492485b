package app.events.reviews

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.navigation.fragment.findNavController
import com.telraren.events.reviews.EventCompletedReviewFragment
import com.telraren.ui.feedback.fragments.RateAppFragment

/**
 * On a fragment result, pops the back stack and, for a rating of 4 or more, shows [RateAppFragment].
 */
class ReviewResultListener(
    val fragment: EventCompletedReviewFragment,
    val rating: Int
) : FragmentResultListener {
    /**
     * The threshold uses the rating fixed at construction, not anything in result. RateAppFragment
     * is shown on the activity's fragment manager, not the popped fragment's.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        fragment.findNavController().popBackStack()

        if (rating >= 4) {
            RateAppFragment().show(fragment.requireActivity().supportFragmentManager, "RateAppFragment")
        }
    }
}
