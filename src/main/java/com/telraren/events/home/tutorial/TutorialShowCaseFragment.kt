/*
 * Renders one step of a tutorial showcase, chosen by a HomeTutorialFragment.ShowCase value read
 * from the fragment arguments in onCreate. onViewCreated fills the title, subtitle, icon and two
 * buttons from that ShowCase's resource ids. It shows or hides the navigation arrows by the step's
 * place among the ShowCase constants, and reconnects the arrowPoint view's constraints so it sits
 * over the part of the layout the step describes. setViewsVisibility ends each branch by showing
 * only the label or icon belonging to that step. Every click goes to the optional
 * ShowCaseListener, so paging and closing happen outside this class.
 */
package com.telraren.events.home.tutorial

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.telraren.R
import com.telraren.viewBinding

class TutorialShowCaseFragment :
    Fragment(R.layout.fragment_home_tutorial_showcase) {

    /**
     * Built by TutorialShowCaseFragmentBinder.bind, which throws if any required view id is
     * missing from fragment_home_tutorial_showcase.
     */
    private val binding by viewBinding(TutorialShowCaseFragmentBinder::bind)
    /**
     * Assigned in onCreate, and reading it earlier throws UninitializedPropertyAccessException;
     * every branch of onViewCreated keys off this one value.
     */
    lateinit var showCase: HomeTutorialFragment.ShowCase
    /**
     * Assigned from outside this class; while it is null, the safe calls below drop every click
     * silently.
     */
    var listener: ShowCaseListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to HOME when there are no arguments or nothing is stored under SHOW_CASE_KEY;
        // a value of any other type under that key makes the cast throw ClassCastException.
        showCase = (arguments?.getSerializable(SHOW_CASE_KEY) ?: HomeTutorialFragment.ShowCase.HOME) as HomeTutorialFragment.ShowCase
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close goes to onClose. The transparent button and the left arrow icon both go to
        // onPrevious, and the explore button and the right arrow icon both go to onNext.
        binding.btnClose.setOnClickListener { listener?.onClose() }
        binding.transparentButtonContent.setOnClickListener { listener?.onPrevious() }
        binding.exploreButton.setOnClickListener { listener?.onNext() }

        // Inside each apply block, this is the resource id, so getString(this) loads that string.
        // Because apply returns its non-null receiver, the run branch runs only when the id is
        // null. The title is parsed as HTML, so markup in the string resource is rendered.
        showCase.titleRes?.apply {
            binding.title.visibility = View.VISIBLE
            binding.title.text = HtmlCompat.fromHtml(
                getString(this),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } ?: run {
            binding.title.visibility = View.GONE

        }
        // A missing icon id collapses the icon with GONE, so it takes no space.
        showCase.titleIconRes?.apply {
            binding.titleItemIcon.visibility = View.VISIBLE
            binding.titleItemIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(),this))
        } ?: run {
            binding.titleItemIcon.visibility = View.GONE

        }
        // subtitleRes is read without a null check, so each ShowCase must supply one; like the
        // title, it is parsed as HTML.
        binding.subtitle.text = HtmlCompat.fromHtml(
            getString(showCase.subtitleRes),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Without text, the button and its shadow become INVISIBLE rather than GONE, so they keep
        // their size and neighbouring views do not move.
        showCase.transparentButtonTextRes?.apply {
            binding.transparentButtonShader.visibility = View.VISIBLE
            binding.transparentButtonContent.visibility = View.VISIBLE
            binding.transparentButtonContent.text = getString(this)
        } ?: run {
            binding.transparentButtonShader.visibility = View.INVISIBLE
            binding.transparentButtonContent.visibility = View.INVISIBLE
        }
        // Only the shadow is hidden when there is no explore text; the explore button keeps its
        // layout visibility and its click listener.
        showCase.exploreButtonTextRes?.apply {
            binding.exploreShader.visibility = View.VISIBLE
            binding.exploreButton.text=getString(this)
        } ?: run {
            binding.exploreShader.visibility = View.INVISIBLE
        }

        // Left-hand arrows are hidden on WELCOME and HOME, so onPrevious cannot be reached from
        // those steps through the arrow icon.
        binding.leftArrowIcon.visibility =
            if (showCase == HomeTutorialFragment.ShowCase.WELCOME || showCase == HomeTutorialFragment.ShowCase.HOME) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.leftArrowIcon.setOnClickListener { listener?.onPrevious() }

        // Follows the same rule as leftArrowIcon but gets no click listener.
        binding.leftButtonArrow.visibility =
            if (showCase == HomeTutorialFragment.ShowCase.WELCOME || showCase == HomeTutorialFragment.ShowCase.HOME) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // Right-hand arrows are hidden on WELCOME and on whichever ShowCase constant is declared
        // last. The check follows enum order rather than a fixed name, so appending a constant
        // moves the hidden arrow to the new step.
        binding.rightArrowIcon.visibility =
            if (showCase == HomeTutorialFragment.ShowCase.WELCOME || showCase == HomeTutorialFragment.ShowCase.values().last()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.rightArrowIcon.setOnClickListener { listener?.onNext() }


        binding.rightButtonArrow.visibility =
            if (showCase == HomeTutorialFragment.ShowCase.WELCOME || showCase == HomeTutorialFragment.ShowCase.values().last()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The pointer is hidden only on WELCOME; every other step shows it and repositions it
        // below.
        binding.arrowPoint.visibility =
            if (showCase == HomeTutorialFragment.ShowCase.WELCOME ) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // When arrowIconRes is null, the drawable set in the layout stays.
        showCase.arrowIconRes?.apply {
            binding.arrowPoint.setImageDrawable(ContextCompat.getDrawable(
                requireContext(),
                this
            ))
        }
        // clone copies the root's current constraints, each connect below replaces one anchor side
        // of arrowPoint, and applyTo writes the result back. Sides not connected here keep their
        // layout values.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)

        when (showCase) {
            // WELCOME returns before any applyTo, so the inflated constraints stay as they are,
            // and calling setViewsVisibility with no flags hides every target label and icon.
            HomeTutorialFragment.ShowCase.WELCOME -> {
                setViewsVisibility(this)
                return
            }

            // arrowPoint spans from the bottom of tutorialContentLayout to the top of
            // exploreTextView, with its end edge on the start of guidelineVertical50.
            HomeTutorialFragment.ShowCase.HOME -> {
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.TOP,
                    binding.tutorialContentLayout.id,
                    ConstraintSet.BOTTOM,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.BOTTOM,
                    binding.exploreTextView.id,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.END,
                    binding.guidelineVertical50.id,
                    ConstraintSet.START,
                )
                // Apply constraint changes
                constraintSet.applyTo(binding.root)
                setViewsVisibility(this, exploreVisible = true)
                return
            }

            // Same vertical span as HOME, but both start and end are tied to the start of
            // guidelineVertical50, which centres the arrow across that guideline with whatever
            // horizontal bias the layout gives it.
            HomeTutorialFragment.ShowCase.ROADMAP -> {
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.TOP,
                    binding.tutorialContentLayout.id,
                    ConstraintSet.BOTTOM,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.BOTTOM,
                    binding.exploreTextView.id,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.END,
                    binding.guidelineVertical50.id,
                    ConstraintSet.START,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.START,
                    binding.guidelineVertical50.id,
                    ConstraintSet.START,
                )
                // Apply constraint changes
                constraintSet.applyTo(binding.root)
                setViewsVisibility(this, roadMapVisible = true)
                return
            }

            // The start edge is tied to the end of guidelineVertical45. WALLET and PROFILE use the
            // same three anchors and differ only in which label setViewsVisibility shows.
            HomeTutorialFragment.ShowCase.BAG -> {
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.TOP,
                    binding.tutorialContentLayout.id,
                    ConstraintSet.BOTTOM,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.BOTTOM,
                    binding.exploreTextView.id,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.START,
                    binding.guidelineVertical45.id,
                    ConstraintSet.END,
                )
                // Apply constraint changes
                constraintSet.applyTo(binding.root)
                setViewsVisibility(this, basketVisible = true)
                return
            }

            HomeTutorialFragment.ShowCase.WALLET -> {
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.TOP,
                    binding.tutorialContentLayout.id,
                    ConstraintSet.BOTTOM,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.BOTTOM,
                    binding.exploreTextView.id,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.START,
                    binding.guidelineVertical45.id,
                    ConstraintSet.END,
                )
                constraintSet.applyTo(binding.root)
                setViewsVisibility(this, walletVisible = true)
                return
            }

            HomeTutorialFragment.ShowCase.PROFILE -> {
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.TOP,
                    binding.tutorialContentLayout.id,
                    ConstraintSet.BOTTOM,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.BOTTOM,
                    binding.exploreTextView.id,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.START,
                    binding.guidelineVertical45.id,
                    ConstraintSet.END,
                )
                constraintSet.applyTo(binding.root)
                setViewsVisibility(this, profileVisible = true)
                return
            }

            // Here arrowPoint runs from the bottom of searchIcon down to the top of titleItemIcon.
            // After applyTo it is mirrored top-to-bottom with scaleY = -1, and only this branch
            // applies that flip.
            HomeTutorialFragment.ShowCase.SEARCH -> {
                // Line Top to Icon Bottom
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.TOP,
                    binding.searchIcon.id,
                    ConstraintSet.BOTTOM,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.BOTTOM,
                    binding.titleItemIcon.id,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.START,
                    binding.guidelineVertical45.id,
                    ConstraintSet.END,
                )


                constraintSet.applyTo(binding.root)

                // Flip line vertically
                binding.arrowPoint.scaleY = -1f

                setViewsVisibility(this, searchVisible = true)
                return
            }

            // Like SEARCH, but anchored under filterIcon and without the vertical flip.
            HomeTutorialFragment.ShowCase.FILTER -> {

                // Line Top to Filter Icon Bottom
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.TOP,
                    binding.filterIcon.id,
                    ConstraintSet.BOTTOM,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.BOTTOM,
                    binding.titleItemIcon.id,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    binding.arrowPoint.id,
                    ConstraintSet.START,
                    binding.guidelineVertical45.id,
                    ConstraintSet.END,
                )


                constraintSet.applyTo(binding.root)
                setViewsVisibility(this, filterVisible = true)
                return
            }
        }
    }

    /**
     * Every flag defaults to false, so a call shows exactly the views whose flags are true and
     * makes the rest INVISIBLE. For example, searchVisible = true shows searchIcon and
     * searchIconAccent and hides the other seven. INVISIBLE keeps each view's bounds, and
     * exploreTextView, searchIcon and filterIcon serve as arrowPoint anchors above.
     */
    fun setViewsVisibility(
        fragment: TutorialShowCaseFragment,
        exploreVisible: Boolean = false,
        roadMapVisible: Boolean = false,
        basketVisible: Boolean = false,
        walletVisible: Boolean = false,
        profileVisible: Boolean = false,
        searchVisible: Boolean = false,
        filterVisible: Boolean = false,
    ) {
        fragment.binding.exploreTextView.visibility = if (exploreVisible) View.VISIBLE else View.INVISIBLE
        fragment.binding.roadMapTextView.visibility = if (roadMapVisible) View.VISIBLE else View.INVISIBLE
        fragment.binding.basketTextView.visibility = if (basketVisible) View.VISIBLE else View.INVISIBLE
        fragment.binding.walletTextView.visibility = if (walletVisible) View.VISIBLE else View.INVISIBLE
        fragment.binding.profileTextView.visibility = if (profileVisible) View.VISIBLE else View.INVISIBLE
        fragment.binding.filterIcon.visibility = if (filterVisible) View.VISIBLE else View.INVISIBLE
        fragment.binding.filterIconAccent.visibility = if (filterVisible) View.VISIBLE else View.INVISIBLE
        fragment.binding.searchIcon.visibility = if (searchVisible) View.VISIBLE else View.INVISIBLE
        fragment.binding.searchIconAccent.visibility = if (searchVisible) View.VISIBLE else View.INVISIBLE
    }


    /**
     * onPrevious and onNext are each reachable from two views, and onClose only from btnClose; the
     * fragment never changes its own showCase in response.
     */
    interface ShowCaseListener {
        fun onPrevious()
        fun onNext()
        fun onClose()
    }

    companion object {
        /**
         * The arguments key under which the creator must store the ShowCase that onCreate reads.
         */
        const val SHOW_CASE_KEY = "show_case_key"
    }

}
