/*
 * Shows one step of a tutorial overlay for an event-details screen, chosen by a ShowCase value and
 * a sample event JSON passed in the fragment arguments. onCreate reads both arguments, and
 * onViewCreated then builds the whole screen in a single pass: caption, back and next arrows, and
 * the icons for the step. For every step except CHOOSE_TICKET it parses the JSON into an Event and
 * binds that event's first package into a ticket card that does nothing when tapped. A
 * ConstraintSet then moves the navigation arrows and the pointer arrow for that step, and taps are
 * only passed on to the listener.
 */
package com.telraren.events.details.tutorial

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.telraren.R
import com.telraren.databinding.FragmentEventDetailsTutorialShowcaseBinding
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.holders.TicketViewHolder
import com.telraren.events.model.Event
import com.telraren.models.parsing.ticket.PackageType
import com.telraren.viewBinding
import com.google.gson.Gson
import app.kotlin.util.DimensionUtils
import timber.log.Timber
import app.country.CountryUtils

/**
 * The layout is inflated from the resource passed to the Fragment constructor, so no onCreateView
 * override is needed.
 */
class EventDetailsTutorialShowCaseFragment :
    Fragment(R.layout.fragment_event_details_tutorial_showcase) {

    /**
     * Read only inside onViewCreated here, after the constructor's layout has been inflated.
     */
    private val binding by viewBinding(FragmentEventDetailsTutorialShowcaseBinding::bind)

    /**
     * Set in onCreate, which runs before onViewCreated reads it; any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var showCase: EventDetailsTutorialFragment.ShowCase
    /**
     * The host assigns this; every click handler calls it through a safe call, so taps are
     * silently ignored while it is null.
     */
    var listener: ShowCaseListener? = null
    /**
     * Holds the raw JSON that onViewCreated parses with Gson; it is an empty string when the
     * argument is missing.
     */
    private lateinit var eventDetailsSampleJson: String

    /**
     * The code that creates this fragment must store its arguments under these exact keys, and the
     * value under KEY_SHOW_CASE must be a ShowCase.
     */
    companion object {
        private const val KEY_SHOW_CASE = "show_case_key"
        private const val KEY_EVENT_DETAILS_SAMPLE_JSON = "eventDetailsSampleJsonKey"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to CHOOSE_TICKET when there are no arguments or the key is absent; a
        // Serializable of any other type fails the cast with ClassCastException.
        showCase = (arguments?.getSerializable(KEY_SHOW_CASE)
            ?: EventDetailsTutorialFragment.ShowCase.CHOOSE_TICKET) as EventDetailsTutorialFragment.ShowCase
        eventDetailsSampleJson = arguments?.getString(KEY_EVENT_DETAILS_SAMPLE_JSON).orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener {
            listener?.onCloseClicked()
        }
        // This is a when used as an expression over the enum, so it must be exhaustive: a new
        // ShowCase constant will not compile until it gets a caption here.
        val captionTextResId = when(showCase) {
            EventDetailsTutorialFragment.ShowCase.CHOOSE_TICKET -> R.string.msg_tutorial_event_details_choose_ticket
            EventDetailsTutorialFragment.ShowCase.VIEW_TICKET -> R.string.msg_tutorial_event_details_view_ticket
            EventDetailsTutorialFragment.ShowCase.VIEW_TICKET_DATE -> R.string.msg_tutorial_event_details_timing_ticket
            EventDetailsTutorialFragment.ShowCase.SEND_GIFT -> R.string.msg_tutorial_event_details_send_gift_ticket
            EventDetailsTutorialFragment.ShowCase.ADD_TO_BAG -> R.string.msg_tutorial_event_details_add_to_bag_ticket
            EventDetailsTutorialFragment.ShowCase.TICKETS_COUNT -> R.string.msg_tutorial_event_details_number_of_tickets
            EventDetailsTutorialFragment.ShowCase.FAVORITE_TICKET -> R.string.msg_tutorial_event_details_favorite_ticket
            EventDetailsTutorialFragment.ShowCase.BUY_NOW -> R.string.msg_tutorial_event_details_buy_ticket
        }
        val captionText = getString(captionTextResId)
        // Legacy HTML mode turns markup in the string resources into styled text, so captions may
        // contain tags.
        binding.subtitle.text = HtmlCompat.fromHtml(captionText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Navigation follows the enum's declaration order, and the first declared constant has no
        // back arrow. INVISIBLE rather than GONE keeps its space, so the rest of the layout does
        // not shift between steps.
        binding.leftButtonArrow.visibility =
            if (showCase == EventDetailsTutorialFragment.ShowCase.values().first()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        binding.leftArrowIcon.visibility =
            if (showCase == EventDetailsTutorialFragment.ShowCase.values().first()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        // An INVISIBLE view receives no clicks, so this listener only matters on steps where the
        // arrow is shown.
        binding.leftArrowIcon.setOnClickListener {
            listener?.onBackClicked()
        }
        // Unlike the left arrow, the next arrow uses GONE on the last declared constant, which
        // also removes its layout space.
        binding.rightArrowIcon.visibility =
            if (showCase != EventDetailsTutorialFragment.ShowCase.values().last()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.rightButtonArrow.visibility =
            if (showCase != EventDetailsTutorialFragment.ShowCase.values().last()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.rightArrowIcon.setOnClickListener {
            listener?.onNextClicked()
        }
        // Both start hidden: only the BUY_NOW branch below shows the title, and only the
        // CHOOSE_TICKET branch shows the snack bar.
        binding.title.visibility = View.GONE
        binding.ticketsSnackBar.root.visibility = View.GONE
        // The shader over the button area appears only on the BUY_NOW step.
        binding.transparentButtonShader.visibility = if (showCase == EventDetailsTutorialFragment.ShowCase.BUY_NOW) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // A tap on this content ends the tutorial exactly as btnClose does.
        binding.transparentButtonContent.setOnClickListener {
            listener?.onCloseClicked()
        }
        // INVISIBLE, not GONE, because the pointer arrow's bottom is later attached to this view's
        // top, so its position still matters on these two steps while the timing or count group is
        // shown instead.
        binding.titleItemIcon.visibility = if (showCase == EventDetailsTutorialFragment.ShowCase.VIEW_TICKET_DATE
            || showCase == EventDetailsTutorialFragment.ShowCase.TICKETS_COUNT) View.INVISIBLE else View.VISIBLE
        binding.titleItemIconsTiming.visibility =
            if (showCase == EventDetailsTutorialFragment.ShowCase.VIEW_TICKET_DATE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.titleItemIconsCountLayout.visibility = if (showCase == EventDetailsTutorialFragment.ShowCase.TICKETS_COUNT) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The parsed event feeds both the ticket card and the snack bar price below.
        val event = Gson().fromJson(eventDetailsSampleJson, Event::class.java)
        // Every step except CHOOSE_TICKET shows the ticket card.
        if (showCase != EventDetailsTutorialFragment.ShowCase.CHOOSE_TICKET) {
            binding.ticketLayout.root.visibility = View.VISIBLE
            // Each branch raises the views its step highlights to 10dp of elevation, converted to
            // pixels. Within one parent a higher elevation draws on top, so these views sit above
            // their siblings.
            when(showCase) {
                EventDetailsTutorialFragment.ShowCase.VIEW_TICKET_DATE -> {
                    binding.ticketLayout.ticket.dividerTwo.visibility = View.VISIBLE
                    binding.ticketLayout.ticket.dividerFive.visibility = View.VISIBLE

                    binding.ticketLayout.ticket.dividerThree.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.imageOne.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.textFive.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.textSix.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.dividerFour.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.imageFive.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.textFourteen.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.textFifteen.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.dividerFive.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.dividerFive.elevation = DimensionUtils.dpToPx(10).toFloat()
                }
                EventDetailsTutorialFragment.ShowCase.SEND_GIFT -> {
                    binding.ticketLayout.ticket.dividerTwo.visibility = View.VISIBLE

                    binding.ticketLayout.ticket.textThirteen.elevation = DimensionUtils.dpToPx(10).toFloat()
                }
                EventDetailsTutorialFragment.ShowCase.ADD_TO_BAG -> {
                    binding.ticketLayout.ticket.dividerTwo.visibility = View.VISIBLE

                    binding.ticketLayout.ticket.textOne.elevation = DimensionUtils.dpToPx(10).toFloat()
                }
                EventDetailsTutorialFragment.ShowCase.TICKETS_COUNT -> {
                    binding.ticketLayout.ticket.dividerTwo.visibility = View.VISIBLE

                    binding.ticketLayout.ticket.imageThree.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.textFour.elevation = DimensionUtils.dpToPx(10).toFloat()
                    binding.ticketLayout.ticket.imageFour.elevation = DimensionUtils.dpToPx(10).toFloat()
                }
                EventDetailsTutorialFragment.ShowCase.FAVORITE_TICKET -> {
                    binding.ticketLayout.ticket.dividerTwo.visibility = View.VISIBLE

                    binding.ticketLayout.ticket.imageTwo.elevation = DimensionUtils.dpToPx(10).toFloat()
                }
                EventDetailsTutorialFragment.ShowCase.BUY_NOW -> {
                    binding.ticketLayout.ticket.dividerTwo.visibility = View.VISIBLE

                    binding.ticketLayout.ticket.primaryButton.elevation = DimensionUtils.dpToPx(10).toFloat()
                }
                else -> {
                    // Only VIEW_TICKET reaches this branch, since CHOOSE_TICKET is excluded by the
                    // enclosing if. It gets no elevation changes.
                    Timber.d("No handling needed for current tutorial show case $showCase")
                }
            }
            // The holder is built directly over the included ticket layout with empty callbacks,
            // so the card renders like a real one but none of its interactions do anything.
            val viewHolder = TicketViewHolder(
                binding.ticketLayout,
                { },
                { _, _, _ -> },
                { _, _ -> },
                { _, _ -> },
                { _, _ -> },
                { },
                { _, _ -> },
                { }
            )
            // Only the first package is shown; if packages is null the card stays unbound and
            // keeps its layout defaults.
            val ticket = event.packages?.get(0)
            if (ticket != null) {
                viewHolder.bind(EventDetailsListItem.TicketListItem(ticket, event.userCoins, false), 0)
            }
        } else {
            binding.ticketLayout.root.visibility = View.GONE
        }
        // Cloning copies the root's current constraints, so each branch edits only what differs
        // and must call applyTo for the change to take effect.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        when (showCase) {
            EventDetailsTutorialFragment.ShowCase.CHOOSE_TICKET -> {
                // CHOOSE_TICKET centres both arrows vertically with a bias of 0.5, while every
                // other step pushes them to 0.95, near the bottom.
                constraintSet.setVerticalBias(binding.leftButtonArrow.id, 0.5f)
                constraintSet.setVerticalBias(binding.rightButtonArrow.id, 0.5f)
                constraintSet.applyTo(binding.root)
                // Cheapest paid package first, otherwise the cheapest one bought with coins
                val ticket = event.packages
                    ?.filter { it.price > 0.0 }
                    ?.minByOrNull { it.price }
                    ?: event.packages
                        ?.filter { it.coins > 0 }
                        ?.minByOrNull { it.coins }
                // Worked example: packages priced 12.0, 8.0 and 0.0 (the last costing 50 coins)
                // give 8.0. If every price is 0, the package with the fewest coins is used. If
                // neither filter matches, the price text is left unchanged.
                if (ticket != null) {
                    // The format depends on the package type, not on which filter picked it, so a
                    // priced package of type PACKAGE_WITH_POINTS still shows its coin count.
                    val price = if (ticket.type == PackageType.PACKAGE_WITH_POINTS) {
                        getString(R.string.package_price_coins, ticket.coins.toString())
                    } else {
                        // A null currency becomes an empty string in the formatted price.
                        getString(R.string.ticket_price, CountryUtils.formatPrice(ticket.price), ticket.currency ?: "")
                    }
                    binding.ticketsSnackBar.tvTicketsAvailablePriceValue.text = price
                }
                // The snack bar is shown even when no package qualified for a price.
                binding.ticketsSnackBar.root.visibility = View.VISIBLE
                binding.titleItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_ticket)
                )
            }
            // VIEW_TICKET keeps the pointer arrow's constraints from the layout and clears its
            // image, so no pointer is drawn on this step.
            EventDetailsTutorialFragment.ShowCase.VIEW_TICKET -> {
                constraintSet.setVerticalBias(binding.leftButtonArrow.id, 0.95f)
                constraintSet.setVerticalBias(binding.rightButtonArrow.id, 0.95f)
                constraintSet.applyTo(binding.root)
                binding.titleItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_ticket)
                )
                binding.arrowPoint.setImageDrawable(
                    null
                )
            }
            EventDetailsTutorialFragment.ShowCase.VIEW_TICKET_DATE -> {
                constraintSet.setVerticalBias(binding.leftButtonArrow.id, 0.95f)
                constraintSet.setVerticalBias(binding.rightButtonArrow.id, 0.95f)
                // The arrow's top and end constraints are dropped, its start is attached to the
                // right side of the 48 guideline, and its bottom to the top of titleItemIcon, so
                // it sits just above the icon, right of that guideline. ADD_TO_BAG, TICKETS_COUNT,
                // FAVORITE_TICKET and BUY_NOW use the same placement.
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.TOP)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.START, binding.guidelineVertical48.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.BOTTOM, binding.titleItemIcon.id, ConstraintSet.TOP)
                constraintSet.applyTo(binding.root)
                binding.titleItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_ticket)
                )
                binding.arrowPoint.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_point_wallet_wishlist)
                )
            }
            // This is the mirror of the other steps: the start constraint is dropped and the end
            // is attached to the left side of the 52 guideline, so the arrow sits on the left,
            // above the icon.
            EventDetailsTutorialFragment.ShowCase.SEND_GIFT -> {
                constraintSet.setVerticalBias(binding.leftButtonArrow.id, 0.95f)
                constraintSet.setVerticalBias(binding.rightButtonArrow.id, 0.95f)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.TOP)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.START)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.END, binding.guidelineVertical52.id, ConstraintSet.START)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.BOTTOM, binding.titleItemIcon.id, ConstraintSet.TOP)
                constraintSet.applyTo(binding.root)
                binding.titleItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_gift)
                )
                binding.arrowPoint.setImageResource(R.drawable.ic_arrow_tutorial_gift)
            }
            EventDetailsTutorialFragment.ShowCase.ADD_TO_BAG -> {
                constraintSet.setVerticalBias(binding.leftButtonArrow.id, 0.95f)
                constraintSet.setVerticalBias(binding.rightButtonArrow.id, 0.95f)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.TOP)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.START, binding.guidelineVertical48.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.BOTTOM, binding.titleItemIcon.id, ConstraintSet.TOP)
                constraintSet.applyTo(binding.root)
                binding.titleItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_bag)
                )
                binding.arrowPoint.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_tutorial_add_to_bag)
                )
            }
            // TICKETS_COUNT keeps the layout's icon drawable, since titleItemIcon is INVISIBLE
            // here and serves only as the arrow's anchor.
            EventDetailsTutorialFragment.ShowCase.TICKETS_COUNT -> {
                constraintSet.setVerticalBias(binding.leftButtonArrow.id, 0.95f)
                constraintSet.setVerticalBias(binding.rightButtonArrow.id, 0.95f)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.TOP)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.START, binding.guidelineVertical48.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.BOTTOM, binding.titleItemIcon.id, ConstraintSet.TOP)
                constraintSet.applyTo(binding.root)
                binding.arrowPoint.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_tutorial_count_tickets)
                )
            }
            EventDetailsTutorialFragment.ShowCase.FAVORITE_TICKET -> {
                constraintSet.setVerticalBias(binding.leftButtonArrow.id, 0.95f)
                constraintSet.setVerticalBias(binding.rightButtonArrow.id, 0.95f)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.TOP)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.START, binding.guidelineVertical48.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.BOTTOM, binding.titleItemIcon.id, ConstraintSet.TOP)
                constraintSet.applyTo(binding.root)
                binding.titleItemIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_selected)
                )
                binding.arrowPoint.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_point_search)
                )
            }
            EventDetailsTutorialFragment.ShowCase.BUY_NOW -> {
                constraintSet.setVerticalBias(binding.leftButtonArrow.id, 0.95f)
                constraintSet.setVerticalBias(binding.rightButtonArrow.id, 0.95f)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.TOP)
                constraintSet.clear(binding.arrowPoint.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.START, binding.guidelineVertical48.id, ConstraintSet.END)
                constraintSet.connect(binding.arrowPoint.id, ConstraintSet.BOTTOM, binding.titleItemIcon.id, ConstraintSet.TOP)
                constraintSet.applyTo(binding.root)
                // A text title replaces the icon. The arrow's bottom still targets titleItemIcon,
                // and ConstraintLayout treats a GONE target as collapsed to a point at its
                // position.
                binding.titleItemIcon.visibility = View.GONE
                binding.title.visibility = View.VISIBLE
                binding.title.text = getString(R.string.buy_now)
                binding.arrowPoint.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_tutorial_add_to_bag)
                )
            }
        }
    }

    /**
     * The host implements this to change steps or dismiss the tutorial; this fragment only
     * forwards the taps and never changes its own showCase.
     */
    interface ShowCaseListener {
        fun onNextClicked()
        fun onBackClicked()
        fun onCloseClicked()
    }
}
