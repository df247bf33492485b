/*
 * Bottom sheet offering three review sort options as radio buttons. onCreate applies the sheet
 * theme. onCreateView reads the current option from the arguments, and onViewCreated checks the
 * matching radio before it hands checked changes to ReviewSortChangeListener along with this
 * fragment. onSortSelected is a public hook that the host can set.
 */
package com.telraren.events.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telraren.R
import app.ui.binding.RadioGroupBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.events.reviews.ReviewSortChangeListener

class ReviewsSortOptionFragment :
    BottomSheetDialogFragment() {
        /**
         * Stays null until the host assigns it.
         */
        var onSortSelected: ((ReviewSortOption) -> Unit)? = null
        internal var sortOption: ReviewSortOption = ReviewSortOption.RECENT

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // A missing argument, or a value that is not a ReviewSortOption, falls back to RECENT.
            sortOption =
                (arguments?.getSerializable("extra.sort.option") as?
                    ReviewSortOption) ?: ReviewSortOption.RECENT
            return binding.root
        }

        override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
        ) {
            super.onViewCreated(view, savedInstanceState)
            // The radios map in reverse order: RECENT is the third, CRITICAL the first.
            when (sortOption) {
                ReviewSortOption.RECENT -> binding.thirdRadio.isChecked = true
                ReviewSortOption.FAVORABLE -> binding.secondRadio.isChecked = true
                ReviewSortOption.CRITICAL -> binding.firstRadio.isChecked = true
                else -> Unit
            }
            // Attached after the preselection, so checking the radio above does not reach this
            // listener.
            binding.optionGroup.setOnCheckedChangeListener(ReviewSortChangeListener(this))
        }

        // Inflated without a parent from the dialog's own layout inflater
        private val bindingLazy =
            lazy(LazyThreadSafetyMode.NONE) {
                RadioGroupBinding.bind(layoutInflater.inflate(R.layout.fragment_sort_reviews, null, false))
            }

        /**
         * The first access in onCreateView creates the view, and the same instance is returned for
         * the fragment's lifetime.
         */
        internal val binding: RadioGroupBinding
            get() = bindingLazy.value
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Set in onCreate because the style must be in place before the dialog is created.
            setStyle(
                STYLE_NORMAL,
                R.style.AppBottomSheetReviewsDialogTheme
            )
        }

        companion object {
            const val REQUEST_CODE = 0
        }
    }
