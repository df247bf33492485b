/*
 * Shows a full-width dialog without a title that previews the ticket from its navigation arguments
 * and offers two buttons. The binding is inflated lazily on first access in onCreateView, which
 * returns its root. onViewCreated then fills the embedded ticket view with names, images, price,
 * date and a buyer row, hides the ticket's editing controls and wires both buttons. onStart widens
 * the window. The binding lazy is unsynchronized and is read only from lifecycle callbacks, which
 * run on the main thread.
 */
package com.telraren.bag

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import app.ui.binding.CheckoutTicketUserBinding
import app.ui.binding.EventTicketBinding
import app.ui.binding.EventTicketPageBinding
import com.telraren.R
import com.telraren.models.parsing.ticket.PackageType
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.bumptech.glide.load.MultiTransformation
import kotlin.LazyThreadSafetyMode
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ticket.ClickDispatcher
import app.ticket.ClickListener
import app.ticket.RemoveTicketDialogFragmentArgs
import util.CountryUtils
import com.bumptech.glide.Glide

class RemoveTicketDialogFragment : DialogFragment() {
    /**
     * Inflates the layout without a parent and checks each required child in order; the first
     * missing view aborts with its resource name. Only the root, the ticket sub-binding and the
     * two buttons are kept, while the image, title and shadow containers are checked only for
     * presence.
     */
    private val binding: EventTicketPageBinding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.dialog_remove_ticket, null, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var id = R.id.dialogImage
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.dialogImage) != null) {
            id = R.id.dialogTicket
            val ticketView = ViewBindings.findChildViewById<View>(view, R.id.dialogTicket)
            if (ticketView != null) {
                val ticketBinding = EventTicketBinding.bind(ticketView)
                id = R.id.dialogTitle
                if (ViewBindings.findChildViewById<TextView>(view, R.id.dialogTitle) != null) {
                    id = R.id.noView
                    if (ViewBindings.findChildViewById<ShadowLayout>(view, R.id.noView) != null) {
                        id = R.id.noViewButton
                        val noButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.noViewButton)
                        if (noButton != null) {
                            id = R.id.yesView
                            if (ViewBindings.findChildViewById<CustomShadowView>(view, R.id.yesView) != null) {
                                id = R.id.yesViewButton
                                val yesButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.yesViewButton)
                                if (yesButton != null) {
                                    // The cast requires the layout's top view to be a FrameLayout;
                                    // any other root type throws ClassCastException.
                                    return@lazy EventTicketPageBinding(view as FrameLayout, ticketBinding, noButton, yesButton)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails, and id then names the first missing view. For example,
        // if the image and ticket exist but the title does not, the message names dialogTitle.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The arguments are parsed from the fragment's arguments bundle on first access, and the read
     * throws if no arguments were set.
     */
    private val args: RemoveTicketDialogFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requestWindowFeature has to run before the dialog's content is set, so it is called
        // while the view is still being created.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ticket = args.ticket
        // getDimension returns pixels as a float, which is truncated for RoundedCorners; for
        // example, 12.6 px becomes 12.
        val cornerRadius = resources.getDimension(R.dimen.margin_12).toInt()
        
        binding.eventTicket.eventTicketNameTop.text = ticket.name
        binding.eventTicket.eventNameTop.text = ticket.eventName

        // With no fallback drawable set, a null URL from a missing event or experience makes Glide
        // show the error drawable.
        Glide.with(this)
            .load(ticket.event?.mainExperience?.png)
            .error(R.drawable.ic_experience_placeholder)
            .placeholder(R.drawable.ic_experience_placeholder)
            .into(binding.eventTicket.eventExperienceTypeIcon)

        Glide.with(this)
            .load(ticket.event?.photoUrl?.mediumPhotoUrl)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius)))
            .placeholder(R.drawable.ic_event_item_image_placeholder)
            .error(R.drawable.ic_event_item_image_placeholder)
            .into(binding.eventTicket.eventPictureIcon)

        // The price is formatted once and reused by both branches that show money.
        val price = CountryUtils.formatPrice(ticket.price)
        // Each branch sets the visibility of the coins group and the plus label. A
        // money-and-points ticket shows the money price, the plus label and the coin count, and
        // any other type leaves these views as the layout defines them.
        when (ticket.type) {
            PackageType.PACKAGE_WITH_MONEY -> {
                binding.eventTicket.groupEventTicketPriceCoins.visibility = View.GONE
                binding.eventTicket.eventTicketPricePlusLabel.visibility = View.GONE
                binding.eventTicket.eventTicketPriceValue.text = 
                    resources.getString(R.string.ticket_price, price, ticket.currency)
            }
            PackageType.PACKAGE_WITH_POINTS -> {
                binding.eventTicket.groupEventTicketPriceCoins.visibility = View.VISIBLE
                binding.eventTicket.eventTicketPricePlusLabel.visibility = View.GONE
                binding.eventTicket.eventTicketPriceCoinsValue.text = ticket.coins.toString()
            }
            PackageType.PACKAGE_WITH_MONEY_AND_POINTS -> {
                binding.eventTicket.groupEventTicketPriceCoins.visibility = View.VISIBLE
                binding.eventTicket.eventTicketPricePlusLabel.visibility = View.VISIBLE
                binding.eventTicket.eventTicketPriceValue.text = 
                    resources.getString(R.string.ticket_price, price, ticket.currency)
                binding.eventTicket.eventTicketPriceCoinsValue.text = ticket.coins.toString()
            }
            else -> {}
        }

        // Anytime tickets show the agreement label. For other tickets, date is read as epoch
        // milliseconds and formatted with the pattern dd-MM-yy / HH:mm in the device's default
        // locale and time zone.
        binding.eventTicket.eventTicketDateTop.text = when {
            ticket.anytime -> resources.getString(R.string.to_agree_label)
            else -> SimpleDateFormat("dd-MM-yy / HH:mm", Locale.getDefault()).format(Date(ticket.date))
        }

        // These controls of the shared ticket layout are hidden here, so the ticket is only
        // displayed and cannot be edited.
        binding.eventTicket.dropDownIcon.visibility = View.GONE
        binding.eventTicket.eventTicketAddNewTicket.visibility = View.GONE
        binding.eventTicket.eventTicketOrText.visibility = View.GONE
        binding.eventTicket.eventTicketAddFriend.visibility = View.GONE

        val layout = binding.eventTicket.eventTicketUserContainer
        // The buyer row is inflated against the ticket's user container and then attached to it
        // with addView.
        val buyerBinding = CheckoutTicketUserBinding.inflate(LayoutInflater.from(layout.context), layout)
        layout.addView(buyerBinding.root)

        // If buyFor is null, both texts end up empty, because setText(null) shows an empty
        // TextView.
        buyerBinding.nameText.text = ticket.buyFor?.name
        buyerBinding.phoneText.text = ticket.buyFor?.phone
        buyerBinding.contactIcon.visibility = View.GONE
        buyerBinding.deleteIcon.visibility = View.GONE

        // Each button gets a listener built with this fragment and an index: DEFAULT_INDEX for the
        // right button and 1 for the left.
        binding.rightButton.setOnClickListener(ClickDispatcher(this, DEFAULT_INDEX))
        binding.leftButton.setOnClickListener(ClickListener(this, 1))
    }

    override fun onStart() {
        super.onStart()
        // The window attributes are read, widened to MATCH_PARENT and assigned back, and assigning
        // them back is what makes the window apply the change. If the dialog or window is missing,
        // the ?. calls skip all of this.
        val attributes = dialog?.window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = attributes
    }

    companion object {
        /**
         * Index passed to the right button's listener.
         */
        const val DEFAULT_INDEX = 0
    }
}
