/*
 * Shows one step of the wallet tutorial. The step is a ShowCase read from the fragment arguments
 * in onCreate, with TICKETS used when the arguments carry none. onViewCreated fills the texts and
 * icons from that step's resource ids and hides the back arrows on the first enum value and the
 * forward arrows on the last. It then re-anchors the pointer arrow with a ConstraintSet and shows
 * only the wallet item for that step. All navigation goes to listener, so the host decides what
 * next, back and close do.
 */
package com.telraren.wallet.tutorial

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.telraren.R
import com.telraren.databinding.FragmentWalletTutorialShowcaseBinding
import com.telraren.viewBinding
import com.telraren.wallet.tutorial.WalletTutorialFragment.ShowCase

class WalletTutorialContentFragment : Fragment(R.layout.fragment_wallet_tutorial_showcase) {

    /**
     * Implemented by the host; the fragment only reports taps and leaves step changes and
     * dismissal to it.
     */
    interface TutorialContentListener {

        fun onNextClick()

        fun onBackClick()

        fun onCloseClick()
    }

    /**
     * Every click handler reaches it through a safe call, so taps made while it is null are
     * dropped.
     */
    var listener: TutorialContentListener? = null

    private val binding by viewBinding(FragmentWalletTutorialShowcaseBinding::bind)

    lateinit var showCase: ShowCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is absent the step falls back to TICKETS; a stored value of another
        // Serializable type would fail the cast with ClassCastException.
        showCase = (arguments?.getSerializable(EXTRA_SHOW_CASE_KEY)
            ?: ShowCase.TICKETS) as ShowCase
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            btnClose.setOnClickListener { listener?.onCloseClick() }
            // The top transparent button advances the tutorial in the same way as the right arrow.
            transparentButtonContent.setOnClickListener { listener?.onNextClick() }

            if (showCase.titleResID != null) {
                title.visibility = View.VISIBLE
                // The title is parsed as HTML, so markup in the string resource becomes styled
                // text.
                title.text = HtmlCompat.fromHtml(
                    getString(showCase.titleResID!!),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                title.visibility = View.GONE
            }

            if (showCase.titleIconResID != null) {
                titleItemIcon.visibility = View.VISIBLE
                titleItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        showCase.titleIconResID!!
                    )
                )
            } else {
                titleItemIcon.visibility = View.GONE
            }

            subtitle.text = HtmlCompat.fromHtml(
                getString(showCase.subtitleResID),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            if (showCase.buttonTopTitleResID != null) {
                transparentButtonShader.visibility = View.VISIBLE
                transparentButtonContent.visibility = View.VISIBLE
                transparentButtonContent.text = getString(showCase.buttonTopTitleResID!!)
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so views positioned against
                // it do not move between steps.
                transparentButtonShader.visibility = View.INVISIBLE
                transparentButtonContent.visibility = View.INVISIBLE
            }

            // Position in ShowCase.values() decides the ends: the first declared value hides the
            // back arrows and the last hides the forward ones, so reordering the enum changes
            // which steps show them.
            val isFirst = showCase == ShowCase.values().first()
            val isLast = showCase == ShowCase.values().last()
            leftArrowIcon.visibility = if (isFirst) View.INVISIBLE else View.VISIBLE
            leftArrowIcon.setOnClickListener { listener?.onBackClick() }

            leftButtonArrow.visibility = if (isFirst) View.INVISIBLE else View.VISIBLE

            rightArrowIcon.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
            rightArrowIcon.setOnClickListener { listener?.onNextClick() }

            rightButtonArrow.visibility = if (isLast) View.INVISIBLE else View.VISIBLE

            // When the step gives no bottom arrow drawable, arrowPoint keeps whatever image it
            // already has.
            if (showCase.arrowBottomResID != null) {
                arrowPoint.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), showCase.arrowBottomResID!!)
                )
            }

            // Anchor the pointer arrow to the item highlighted by this step
            val cs = ConstraintSet()
            // Cloning copies root's current constraints, so only the sides connected below change
            // and all others keep their current values.
            cs.clone(root)
            when (showCase) {
                ShowCase.TICKETS -> {
                    cs.connect(arrowPoint.id, ConstraintSet.TOP, walletTicketsItem.id, ConstraintSet.BOTTOM)
                    cs.connect(arrowPoint.id, ConstraintSet.BOTTOM, tutorialContentLayout.id, ConstraintSet.TOP)
                    // Connecting END to the guideline's START puts the arrow on the start side of
                    // the vertical guideline.
                    cs.connect(arrowPoint.id, ConstraintSet.END, guidelineVertical50.id, ConstraintSet.START)
                    cs.applyTo(root)
                    setItemsVisibility(
                        tickets = true,
                        wishlist = false,
                        history = false,
                        chat = false
                    )
                }

                ShowCase.WISHLIST -> {
                    cs.connect(arrowPoint.id, ConstraintSet.TOP, walletWishlistItem.id, ConstraintSet.BOTTOM)
                    cs.connect(arrowPoint.id, ConstraintSet.BOTTOM, tutorialContentLayout.id, ConstraintSet.TOP)
                    cs.connect(arrowPoint.id, ConstraintSet.END, guidelineVertical50.id, ConstraintSet.END)
                    // Tying both START and END to the same guideline centres the arrow on it,
                    // unless a bias is set.
                    cs.connect(arrowPoint.id, ConstraintSet.START, guidelineVertical50.id, ConstraintSet.START)
                    cs.applyTo(root)
                    setItemsVisibility(
                        tickets = false,
                        wishlist = true,
                        history = false,
                        chat = false
                    )
                }

                ShowCase.HISTORY -> {
                    cs.connect(arrowPoint.id, ConstraintSet.TOP, walletWishlistItem.id, ConstraintSet.BOTTOM)
                    cs.connect(arrowPoint.id, ConstraintSet.BOTTOM, tutorialContentLayout.id, ConstraintSet.TOP)
                    // END is not reconnected here, so the horizontal placement also depends on the
                    // end constraint cloned from the layout.
                    cs.connect(arrowPoint.id, ConstraintSet.START, guidelineVertical50.id, ConstraintSet.START)
                    cs.applyTo(root)
                    setItemsVisibility(
                        tickets = false,
                        wishlist = false,
                        history = true,
                        chat = false
                    )
                }

                ShowCase.CHAT -> {
                    cs.connect(arrowPoint.id, ConstraintSet.TOP, walletWishlistItem.id, ConstraintSet.BOTTOM)
                    // For CHAT the arrow's bottom is bounded by titleItemIcon instead of the
                    // content layout.
                    cs.connect(arrowPoint.id, ConstraintSet.BOTTOM, titleItemIcon.id, ConstraintSet.TOP)
                    cs.connect(arrowPoint.id, ConstraintSet.START, guidelineVertical50.id, ConstraintSet.START)
                    cs.applyTo(root)
                    setItemsVisibility(
                        tickets = false,
                        wishlist = false,
                        history = false,
                        chat = true
                    )
                }
            }
        }
    }

    /**
     * Shows only the flagged items and makes the others INVISIBLE; invisible views still take part
     * in layout, so arrow constraints that reference them still resolve.
     */
    private fun setItemsVisibility(
        tickets: Boolean,
        wishlist: Boolean,
        history: Boolean,
        chat: Boolean
    ) {
        binding.apply {
            walletTicketsItem.visibility = if (tickets) View.VISIBLE else View.INVISIBLE
            walletWishlistItem.visibility = if (wishlist) View.VISIBLE else View.INVISIBLE
            walletHistoryItem.visibility = if (history) View.VISIBLE else View.INVISIBLE
            ivChatIcon.visibility = if (chat) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {
        private const val EXTRA_SHOW_CASE_KEY = "show_case_key"
    }
}
