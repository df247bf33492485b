/*
 * Loads a ranked list and shows it in a RecyclerView, marking the entry whose rank matches the
 * navigation argument. It also offers an indefinite snackbar that lets the user jump back to that
 * entry. The view model is injected on attach and asked for rankings on every resume. Its state
 * LiveData switches between a loading view, the list and an error dialog that pops back. On
 * success, the marked index goes to both the adapter and the highlight decoration and a snackbar
 * is built for it. The scroll listener then shows or dismisses that snackbar, and onPause
 * dismisses it.
 */
package com.telraren.rankings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentRankingsBinding
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.setLightStatusBar
import com.telraren.viewBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import app.ranking.RankingState
import app.decor.HeaderFooterDecoration
import app.decor.HighlightDecoration
import ranking.RankingsFragmentArgs
import ranking.RankingsViewModel
import app.decor.SpacingDecoration
import app.ui.snackbar.CustomSnackBar

class RankingsFragment : Fragment(R.layout.fragment_rankings) {

    private val viewModel by viewModels<RankingsViewModel>()
    private val binding by viewBinding(FragmentRankingsBinding::bind)
    private val args by navArgs<RankingsFragmentArgs>()
    private lateinit var rankingAdapter: RankingAdapter
    private lateinit var glowBorderDecoration: HighlightDecoration
    /**
     * Starts at 0, so the adapter built in onViewCreated marks index 0 until a Success arrives.
     * After that it holds the indexOfFirst result, which is -1 when no ranking has the requested
     * rank.
     */
    private var selectedPosition = 0
    private var snackBar: CustomSnackBar? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
        requireActivity().window.setBackgroundDrawableResource(R.drawable.bg_blurred)
    }

    override fun onResume() {
        super.onResume()
        // Posts the loading state and fetches the rankings on the IO dispatcher
        viewModel.getRankings()
        setLightStatusBar(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnBack.setOnClickListener { findNavController().popBackStack() }
        glowBorderDecoration = HighlightDecoration(requireContext())
        // The initial highlight is only a starting value; both this adapter and the decoration are
        // updated again in the Success branch.
        rankingAdapter =
            RankingAdapter(viewModel.telrarenRepository, highlightPosition = selectedPosition)
        binding.rankingRecyclerView.apply {
            adapter = rankingAdapter
            setHasFixedSize(true)
            addItemDecoration(SpacingDecoration(requireContext()))
            addItemDecoration(glowBorderDecoration)
            // Header and footer are inflated against the RecyclerView with attachToRoot false, so
            // they take its layout params without being added as children. The casts require both
            // layouts to have an AppCompatTextView root.
            addItemDecoration(
                HeaderFooterDecoration(
                    header = LayoutInflater.from(requireContext())
                        .inflate(
                            R.layout.item_header_rankings_top_3,
                            binding.rankingRecyclerView,
                            false
                        ) as AppCompatTextView,
                    footer = LayoutInflater.from(requireContext())
                        .inflate(
                            R.layout.item_header_explore_all,
                            binding.rankingRecyclerView,
                            false
                        ) as AppCompatTextView
                )
            )
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstCompletelyVisibleItemPosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    val lastCompletelyVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    // -1 means no item is completely visible, for example while the list is empty,
                    // so the snackbar is left untouched.
                    if (firstCompletelyVisibleItemPosition != -1) {
                        val showBackToTop =
                            firstCompletelyVisibleItemPosition != 0
                        // True when the marked row is outside the fully visible range. For
                        // example, selected 12 with rows 3..8 fully visible gives true. Selected
                        // -1 is always below the range, so this is true whenever the list has
                        // scrolled.
                        val showTapToFind =
                            selectedPosition < firstCompletelyVisibleItemPosition ||
                                selectedPosition > lastCompletelyVisibleItemPosition
                        if (showTapToFind || showBackToTop) {
                            snackBar?.show()
                        } else {
                            snackBar?.dismiss()
                        }
                        // When both flags are true both methods run, with showTapToFind called
                        // last.
                        snackBar?.let { customSnackBar ->
                            val scrollSnackBar = (customSnackBar.view as Snackbar.SnackbarLayout)
                                .getChildAt(0) as RankingScrollSnackBar
                            if (showBackToTop) scrollSnackBar.showBackToTop()
                            if (showTapToFind) scrollSnackBar.showTapToFind()
                        }
                    }
                }
            })
        }
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed, while the view
        // model keeps its state.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when {
                state is RankingState.Loading || state is RankingState.Idle -> {
                    binding.rankingRecyclerView.isGone = true
                    binding.loadingView.isVisible = true
                }
                state is RankingState.Success -> {
                    binding.rankingRecyclerView.isVisible = true
                    binding.loadingView.isGone = true

                    selectedPosition = state.rankings.indexOfFirst {
                        it.rank == args.rank
                    }

                    glowBorderDecoration.highlightPosition = selectedPosition
                    rankingAdapter.highlightPosition = selectedPosition
                    rankingAdapter.submitList(state.rankings)

                    // getOrNull(-1) returns null, so no new snackbar is built when no rank
                    // matches.
                    state.rankings.getOrNull(selectedPosition)?.let { ranking ->
                        snackBar = requireActivity().window?.decorView?.findViewById<ViewGroup>(
                            android.R.id.content
                        )?.let { rootView ->
                            CustomSnackBar.Factory.make(
                                R.layout.ranking_scroll_snack_bar,
                                rootView
                            )
                        }
                        // Indefinite, so it disappears only through the scroll listener's dismiss
                        // or onPause.
                        snackBar?.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
                        snackBar?.let { customSnackBar ->
                            val scrollSnackBar = (customSnackBar.view as Snackbar.SnackbarLayout)
                                .getChildAt(0) as RankingScrollSnackBar
                            scrollSnackBar.setUserData(viewModel.telrarenRepository, ranking)
                            scrollSnackBar.setOnClickListener {
                                // Reads selectedPosition when tapped, so it scrolls to the value
                                // from the latest Success.
                                binding.rankingRecyclerView.smoothScrollToPosition(selectedPosition)
                            }
                        }
                    }
                }
                // The list stays hidden; leaving the dialog pops this fragment off the back stack.
                state is RankingState.Failure -> {
                    binding.loadingView.isGone = true
                    showGenericErrorDialog { findNavController().popBackStack() }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The snackbar lives on the activity's view, so it is dismissed here. The next onResume
        // refetches, and the resulting Success builds a fresh one.
        snackBar?.dismiss()
    }
}
