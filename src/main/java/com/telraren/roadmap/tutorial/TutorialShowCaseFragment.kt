/*
 * Renders one step of a roadmap tutorial, chosen by a ShowCase value that onCreate reads from the
 * fragment arguments before onViewCreated uses it. onViewCreated fills the title icon, the HTML
 * subtitle and an optional action button from the step's resource IDs. It hides the back or
 * forward arrows at the first or last enum value, re-anchors the pointer arrow with a
 * ConstraintSet, and shows only the mock button that belongs to the step. Clicks go to an optional
 * ShowCaseListener; while none is set they do nothing.
 */
package com.telraren.roadmap.tutorial

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.telraren.R
import com.telraren.databinding.FragmentRoadmapTutorialShowcaseBinding
import com.telraren.roadmap.tutorial.RoadmapTutorialFragment.ShowCase
import com.telraren.viewBinding
import java.text.NumberFormat

class TutorialShowCaseFragment :
    Fragment(R.layout.fragment_roadmap_tutorial_showcase) {

    // хранит что сейчас отображаем
    private lateinit var showCase: RoadmapTutorialFragment.ShowCase // хранит текущий шаг туториала

    // слушатель для обратной связи
    var listener: ShowCaseListener? = null // реакции на Close, Previous, Next

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument falls back to WELCOME; a stored value of another type makes the cast
        // throw ClassCastException.
        showCase = (arguments?.getSerializable("show_case_key")
            ?: RoadmapTutorialFragment.ShowCase.WELCOME) as RoadmapTutorialFragment.ShowCase
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            btnClose.setOnClickListener {
                listener?.onCloseClicked()
            }

            // The optional action button closes the tutorial just as the close button does.
            transparentButtonContent.setOnClickListener {
                listener?.onCloseClicked()
            }

            // The icon shows only when the step supplies one; otherwise isVisible = false sets
            // GONE, so it takes no space.
            showCase.titleIconResID?.let {
                titleItemIcon.isVisible = true
                titleItemIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), it))
            } ?: run {
                titleItemIcon.isVisible = false
            }

            // The string is parsed as HTML so markup in the resource renders as styled text.
            subtitle.text = HtmlCompat.fromHtml(
                getString(showCase.subtitleResID),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            // The shader and the button are always toggled together, and the button text comes
            // from the same resource ID.
            showCase.buttonTitleResID?.let {
                transparentButtonShader.isVisible = true
                transparentButtonContent.isVisible = true
                transparentButtonContent.text = getString(it)
            } ?: run {
                transparentButtonShader.isVisible = false
                transparentButtonContent.isVisible = false
            }

            // The value is fixed, so this always shows "01" after zero-padding to two digits.
            levelCompleted.text = String.format("%02d", 1)
            // One drawable instance is shared as the background of all four mock buttons.
            val rectangleGrayDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.rounded_all_corners_stroke)

            getCoinsButton.root.background = rectangleGrayDrawable
            myCoinsButton.root.background = rectangleGrayDrawable
            myRankButton.root.background = rectangleGrayDrawable
            inviteButton.root.background = rectangleGrayDrawable

            // Fixed sample figures, formatted with the default locale's grouping and no fraction
            // digits.
            myCoinsButton.coinsAmount.text = NumberFormat.getIntegerInstance().format(740L)
            myRankButton.rank.text = NumberFormat.getIntegerInstance().format(943L)

            // Position is judged by enum declaration order: the first value hides the back arrows
            // and the last hides the forward arrows.
            val isFirst = ShowCase.values().first() == showCase
            val isLast = ShowCase.values().last() == showCase

            // isInvisible keeps the arrow's space, so the remaining arrow does not shift.
            leftArrowIcon.isInvisible = isFirst
            leftButtonArrow.isInvisible = isFirst

            leftArrowIcon.setOnClickListener {
                listener?.onPreviousClicked()
            }

            rightArrowIcon.isInvisible = isLast
            rightButtonArrow.isInvisible = isLast

            rightArrowIcon.setOnClickListener {
                listener?.onNextClicked()
            }

            // The pointer arrow is hidden only on WELCOME; its image changes only when the step
            // supplies arrowBottomResID.
            arrowPoint.isVisible = showCase != ShowCase.WELCOME

            showCase.arrowBottomResID?.let {
                arrowPoint.setImageDrawable(ContextCompat.getDrawable(requireContext(), it))
            }

            // Динамика
            val constraintSet = ConstraintSet()
            // Cloning copies the current constraints, so connect changes only the arrow's
            // horizontal anchor before applyTo writes them back.
            constraintSet.clone(root)

            // The result decides whether the level label shows; only WELCOME yields true, and it
            // leaves the constraints untouched.
            val showLevelCompleted = when (showCase) {
                ShowCase.WELCOME -> true
                ShowCase.MY_COINS -> {
                    // MY_COINS and GET_COINS pin the arrow's end to the start of
                    // guidelineVertical50.
                    constraintSet.connect(
                        arrowPoint.id,
                        ConstraintSet.END,
                        guidelineVertical50.id,
                        ConstraintSet.START
                    )
                    constraintSet.applyTo(root)
                    false
                }

                ShowCase.RANK -> {
                    // RANK and INVITE_FRIEND pin the arrow's start to the end of
                    // guidelineVertical45.
                    constraintSet.connect(
                        arrowPoint.id,
                        ConstraintSet.START,
                        guidelineVertical45.id,
                        ConstraintSet.END
                    )
                    constraintSet.applyTo(root)
                    false
                }

                ShowCase.INVITE_FRIEND -> {
                    constraintSet.connect(
                        arrowPoint.id,
                        ConstraintSet.START,
                        guidelineVertical45.id,
                        ConstraintSet.END
                    )
                    constraintSet.applyTo(root)
                    false
                }

                ShowCase.GET_COINS -> {
                    constraintSet.connect(
                        arrowPoint.id,
                        ConstraintSet.END,
                        guidelineVertical50.id,
                        ConstraintSet.START
                    )
                    constraintSet.applyTo(root)
                    false
                }

                else -> {
                    // Any other ShowCase value leaves the block here, so neither constraints nor
                    // button visibility change and the layout defaults stay.
                    return@with
                }
            }

            applyButtonVisibility(
                showLevelCompleted = showLevelCompleted,
                showGetCoins = showCase == ShowCase.GET_COINS,
                showMyCoins = showCase == ShowCase.MY_COINS,
                showMyRank = showCase == ShowCase.RANK,
                showInvite = showCase == ShowCase.INVITE_FRIEND
            )
        }
    }

    /**
     * Sets all five indicators together; every flag defaults to false, so an omitted flag hides
     * its view. The buttons use INVISIBLE to keep their slots, while the label uses GONE.
     */
    private fun FragmentRoadmapTutorialShowcaseBinding.applyButtonVisibility(
        showLevelCompleted: Boolean = false,
        showGetCoins: Boolean = false,
        showMyCoins: Boolean = false,
        showMyRank: Boolean = false,
        showInvite: Boolean = false,
    ) {
        levelCompleted.isVisible = showLevelCompleted

        getCoinsButton.root.isInvisible = !showGetCoins
        myCoinsButton.root.isInvisible = !showMyCoins
        myRankButton.root.isInvisible = !showMyRank
        inviteButton.root.isInvisible = !showInvite
    }

    // слушатель событий
    interface ShowCaseListener {
        /**
         * Triggered by both the close button and the action button.
         */
        fun onCloseClicked()
        fun onPreviousClicked()
        fun onNextClicked()
    }

    companion object

    val binding: FragmentRoadmapTutorialShowcaseBinding by viewBinding(FragmentRoadmapTutorialShowcaseBinding::bind)
}
