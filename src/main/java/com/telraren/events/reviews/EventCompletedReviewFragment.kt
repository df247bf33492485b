/*
 * Shows a completed-event review form and submits the user's answers. onViewCreated wires the
 * buttons and the list, then either observes the view model's load result or reuses the review
 * already held in the review field. showReview copies that review's coins, questions and image
 * into the views and the adapter. submitReview sends the rated questions through saveEventReview,
 * logs their average and opens a bottom sheet showing the coins. Because coins and the adapter
 * items are set by showReview, submitting before a review has been shown sends nothing and reports
 * zero coins.
 */
package com.telraren.events.reviews

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentEventCompletedReviewBinding
import com.telraren.events.model.EventCompletedReview
import com.telraren.events.model.ReviewEntry
import com.telraren.events.model.smallestImage
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showGenericError
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.alerts.EventBottomSheetFragment
import com.telraren.ui.common.ViewState
import com.telraren.viewBinding
import app.ui.widgets.DividerBelowItemsDecoration as DividerDecoration
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.telraren.ui.activities.MainActivity
import app.events.reviews.EventCompletedReviewToReviewDialogDirections as ActionEventCompletedReviewToDialogCompletedEventReviews
import app.events.reviews.ActionEventReviewToEventUnratedReview as ActionEventCompletedReviewToEventUnratedReview
import app.events.reviews.EventCompletedReviewFragmentArgs
import app.events.reviews.EventCompletedReviewScrollListener
import app.events.reviews.ReviewAdapter
import app.events.reviews.ReviewResultListener
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.kotlin.util.DimensionUtils as Dimensions

class EventCompletedReviewFragment : Fragment(R.layout.fragment_event_completed_review) {

    private val viewModel: EventReviewsViewModel by viewModels()
    internal val binding by viewBinding(FragmentEventCompletedReviewBinding::bind)
    private lateinit var questionsAdapter: ReviewAdapter
    private val args: EventCompletedReviewFragmentArgs by navArgs()
    /**
     * Kept on the fragment instance, so a view rebuilt while the fragment stays alive can show it
     * again without reloading.
     */
    private var review: EventCompletedReview? = null
    /**
     * Copied from the review in showReview, or 0 when there is none, and later passed to the
     * result bottom sheet.
     */
    private var coins = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach so the view model is ready before onViewCreated asks it for
        // content; accessing viewModel here also creates it.
        val app = activity?.application as PassesApplication
        app.appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)?.setBottomNavigationVisible(false)

        with(binding) {
            btnBackTop.setOnClickListener {
                findNavController().popBackStack()
            }
            btnInfoTop.setSafeOnClickListener {
                review?.let {
                    findNavController().navigate(
                        ActionEventCompletedReviewToDialogCompletedEventReviews(
                            it
                        )
                    )
                }
            }
            btnDone.setOnClickListener {
                submitReview()
            }
            // The past-reviews entry is shown only when the navigation arguments say more than one
            // review is pending.
            btnPastGroup.visibility =
                if (args.multipleReviewsPending) View.VISIBLE else View.GONE
            btnPast.setSafeOnClickListener {
                findNavController().navigate(
                    ActionEventCompletedReviewToEventUnratedReview(
                        args.eventId
                    )
                )
            }
        }

        //RecyclerView
        binding.rvData.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvData.setHasFixedSize(true)
        // The divider is added only when a context is available; it uses the vertical divider
        // drawable.
        context?.let { DividerDecoration(it) }?.let { dividerItemDecoration ->
            val divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider_vertical)
            dividerItemDecoration.drawable = divider
            binding.rvData.addItemDecoration(dividerItemDecoration)
        }
        context?.let {
            // The adapter starts empty and is filled by showReview, which relies on it having been
            // assigned here.
            questionsAdapter = ReviewAdapter(arrayListOf())
            binding.rvData.adapter = questionsAdapter
            binding.rvData.addOnScrollListener(EventCompletedReviewScrollListener(this))
        }

        // A review kept from an earlier view is shown directly instead of being requested again.
        if(review == null) {
            val data = viewModel.getEventReviewContent(args.eventId)
            data.observe(viewLifecycleOwner, {
                when (it) {
                    is ViewState.LoadingSuccessful -> {
                        binding.vLoading.visibility = View.GONE
                        // A result of another type leaves review null, so showReview shows zero
                        // coins and an empty list.
                        review = it.data as? EventCompletedReview
                        showReview()
                    }
                    // Matched by equality, so only an error with no error type shows the dialog;
                    // other errors fall through to the else branch and are ignored.
                    ViewState.LoadingError(null) -> {
                        binding.vLoading.visibility = View.GONE
                        showGenericErrorDialog(null)
                    }
                    // Idle is treated as still loading and shows the loading view.
                    ViewState.Idle -> {
                        binding.vLoading.visibility = View.VISIBLE
                    }
                    else -> Unit
                }
            })
        } else {
            showReview()
        }
    }

    private fun showReview() {
        coins = review?.coins ?: 0
        val amountText =
            requireContext().resources.getQuantityString(R.plurals.review_earn_coins, coins, coins)
        binding.tvCoins.text = amountText

        // Replacing the items triggers a full rebind, since the adapter gets no finer change
        // notification.
        questionsAdapter.items = review?.questions ?: arrayListOf()
        questionsAdapter.notifyDataSetChanged()

        // The image is requested only when the whole chain down to the smallest image is non-null;
        // otherwise the image view is left as it was.
        review?.image?.photoUrl?.smallestImage()?.let {
            // Center crop runs first, then all corners are rounded with a 30 dp radius converted
            // to pixels and no margin.
            Glide.with(requireContext())
                .load(it)
                .apply(
                    RequestOptions().transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(
                                Dimensions.dpToPx(30),
                                0,
                                RoundedCornersTransformation.CornerType.ALL
                            )
                        )
                    )
                )
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(binding.ivReview)
        }
    }

    internal fun submitReview() {
        // A rating of 0 counts as unanswered and is left out of both the submission and the
        // average.
        val validQuestions = questionsAdapter.items
            .filter { question ->
                question.rating != 0
            }

        val reviews = validQuestions
            .map { question ->
                ReviewEntry(
                    question.id,
                    question.rating,
                    question.input.orEmpty()
                )
            }

        // With nothing rated, the screen closes without saving anything.
        if (reviews.isEmpty()) {
            findNavController().popBackStack()
        } else {
            //Calculate average review rating
            val rating = validQuestions.sumOf { it.rating } / validQuestions.size
            // The average above uses integer division, so ratings 4, 5 and 5 give 14 / 3 = 4; size
            // is never zero here because the empty case already returned.
            val mutableLiveData = viewModel.saveEventReview(
                eventId = args.eventId,
                reviews = ArrayList(reviews)
            )
            // Each submit observes a new LiveData, and each observer stops when the view is
            // destroyed.
            mutableLiveData.observe(viewLifecycleOwner, Observer {
                when (it) {
                    is ViewState.LoadingSuccessful -> {
                        binding.vLoading.visibility = View.GONE
                        // Falls back to an empty string when the review or its event id is
                        // missing.
                        val myId = review?.eventId.orEmpty()
                        viewModel.logRate(
                            source = myId,
                            rate = rating.toDouble(),
                            reviewsCount = 5
                        )
                        // The listener is registered before the sheet is shown, so the sheet's
                        // dismiss result on the child fragment manager reaches it together with
                        // the computed rating.
                        childFragmentManager.setFragmentResultListener(
                            "DISMISS_RESULT",
                            viewLifecycleOwner,
                            ReviewResultListener(this, rating)
                        )

                        val reviewResult = EventBottomSheetFragment()
                        reviewResult.arguments = Bundle().apply {
                            // The points shown in the sheet are the coins set by showReview.
                            putInt("EXTRA_PARAM_POINTS", coins)
                        }
                        reviewResult.show(childFragmentManager, "EventBottomSheetFragment")
                    }
                    ViewState.LoadingError(ViewState.ErrorType.SUBMIT_EXPERIENCE_REVIEW) -> {
                        binding.vLoading.visibility = View.GONE
                        showGenericErrorDialog(null)
                    }
                    // The days-related submit error shows its own message instead of the generic
                    // dialog.
                    ViewState.LoadingError(ViewState.ErrorType.SUBMIT_EXPERIENCE_REVIEW_DAYS) -> {
                        binding.vLoading.visibility = View.GONE
                        showGenericError(R.string.review_error_days, null)
                    }
                    // Idle means the save is still running, so the loading view is shown.
                    ViewState.Idle -> {
                        binding.vLoading.visibility = View.VISIBLE
                    }
                    else -> Unit
                }
            })
        }
    }
}
