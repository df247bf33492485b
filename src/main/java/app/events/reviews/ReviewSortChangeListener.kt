/*
 * Turns a radio button choice in the sort dialog into a ReviewSortOption. It dismisses the dialog,
 * maps the checked id to an option, stores that option on the fragment, then passes it to
 * onSortSelected if that callback is set.
 */
package app.events.reviews

import android.widget.RadioGroup
import com.telraren.events.reviews.ReviewSortOption
import com.telraren.events.reviews.ReviewsSortOptionFragment

class ReviewSortChangeListener(private val fragment: ReviewsSortOptionFragment) :
        RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        fragment.apply {
            dismiss()

            // Any id that matches none of the three buttons falls back to RECENT.
            val option = when (checkedId) {
                        binding.thirdRadio.id -> ReviewSortOption.RECENT
                        binding.secondRadio.id -> ReviewSortOption.FAVORABLE
                        binding.firstRadio.id -> ReviewSortOption.CRITICAL
                        else -> ReviewSortOption.RECENT
                    }.also { sortOption = it }
            fragment.onSortSelected?.invoke(option)
        }
    }
}
