/*
 * Shows a fixed list of ChatTicket rows in a RecyclerView and sends button taps to three callbacks
 * supplied by the caller. onCreateViewHolder inflates the row layout, checks that each child view
 * is present by id, and wraps the views in a binding held by TicketViewHolder2. onBindViewHolder
 * then fills that binding from the ticket at the position, showing or hiding parts by status,
 * date, time and action kind, and loads the icon. The adapter keeps no state besides the list and
 * the callbacks.
 */
package app.chat.ticket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import chat.model.ChatTicket
import app.ui.binding.DialogActionsBinding as ItemChatTicketBinding
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.chat.model.ChatTicketActions
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowButton

/**
 * Each callback receives the ticket whose row was tapped, and btnAction leads to thirdAction.
 */
class ChatTicketAdapter(
        val items: List<ChatTicket>,
        val primaryAction: (ChatTicket) -> Unit,
        val secondaryAction: (ChatTicket) -> Unit,
        val thirdAction: (ChatTicket) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * btnAction maps to the binding's primaryButton, btnApprove to secondaryButton and btnDecline
     * to actionButton, so these names differ from the binding's own.
     */
    class TicketViewHolder2(val binding: ItemChatTicketBinding) : RecyclerView.ViewHolder(binding.root) {
        val btnAction = binding.primaryButton
        val btnApprove = binding.secondaryButton
        val btnDecline = binding.actionButton
        val ivIcon = binding.iconImage
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_ticket, parent, false)
        // Id of the child view currently looked up, reported if it is missing
        var missingId = R.id.btn_action
        // missingId is updated just before each lookup, so when one returns null the run block is
        // left and missingId names the first absent view.
        run {
            val btnAction = ViewBindings.findChildViewById<ShadowButton>(view, R.id.btn_action) ?: return@run
            missingId = R.id.btn_approve
            val btnApprove = ViewBindings.findChildViewById<ShadowButton>(view, R.id.btn_approve) ?: return@run
            missingId = R.id.btn_decline
            val btnDecline = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_decline) ?: return@run
            missingId = R.id.btn_successfully_approved
            val btnSuccessfullyApproved =
                    ViewBindings.findChildViewById<TextView>(view, R.id.btn_successfully_approved) ?: return@run
            missingId = R.id.guideline
            // Both guidelines and v_container are only checked to exist and are not passed to the
            // binding.
            ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@run
            missingId = R.id.guidelineAction
            ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineAction) ?: return@run
            missingId = R.id.iv_icon
            val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_icon) ?: return@run
            missingId = R.id.tv_calendar
            val tvCalendar = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_calendar) ?: return@run
            missingId = R.id.tv_location
            val tvLocation = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_location) ?: return@run
            missingId = R.id.tv_status
            val tvStatus = ViewBindings.findChildViewById<TextView>(view, R.id.tv_status) ?: return@run
            missingId = R.id.tv_time
            val tvTime = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_time) ?: return@run
            missingId = R.id.tv_title
            val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) ?: return@run
            missingId = R.id.v_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.v_container) ?: return@run
            missingId = R.id.v_container_calendar
            val vContainerCalendar = ViewBindings.findChildViewById<View>(view, R.id.v_container_calendar) ?: return@run
            missingId = R.id.v_container_status
            val vContainerStatus = ViewBindings.findChildViewById<View>(view, R.id.v_container_status) ?: return@run
            missingId = R.id.v_container_time
            val vContainerTime = ViewBindings.findChildViewById<View>(view, R.id.v_container_time) ?: return@run
            missingId = R.id.v_shader_decline
            val vShaderDecline =
                    ViewBindings.findChildViewById<CustomShadowView>(view, R.id.v_shader_decline) ?: return@run
            // This line is reached only when every lookup succeeded. The root is cast to
            // ConstraintLayout, so a layout with a different root type throws ClassCastException
            // here.
            return TicketViewHolder2(
                    ItemChatTicketBinding(
                            view as ConstraintLayout,
                            btnAction, btnApprove, btnDecline, btnSuccessfullyApproved, ivIcon,
                            tvCalendar, tvLocation, tvStatus, tvTime, tvTitle,
                            vContainerCalendar, vContainerStatus, vContainerTime, vShaderDecline
                    )
            )
        }
        // This line is reached only after an early return@run. For example, if iv_icon is absent,
        // the message holds the resource name of R.id.iv_icon.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns TicketViewHolder2. The item@
        // label lets the click lambdas capture this ticket.
        with(holder as TicketViewHolder2) {
            with(items[position]) item@{
                with(holder.itemView.resources) {
                    with(binding) {
                        // Each pair of views is shown or hidden together. The caption text and
                        // colour are still set when showStatus is false.
                        dividerTwo.visibility = if (showStatus) View.VISIBLE else View.GONE
                        captionText.visibility = if (showStatus) View.VISIBLE else View.GONE
                        captionText.text = getString(R.string.ticket_status, getString(status.resource))
                        captionText.setTextColor(ContextCompat.getColor(holder.itemView.context, status.color))
                        hintText.text = title
                        bodyText.text = location
                        // A null, empty or whitespace-only date such as "  " hides both date
                        // views, and time below works the same way.
                        dividerOne.visibility = if (!date.isNullOrBlank()) View.VISIBLE else View.GONE
                        subtitleText.visibility = if (!date.isNullOrBlank()) View.VISIBLE else View.GONE
                        subtitleText.text = date
                        dividerThree.visibility = if (!time.isNullOrBlank()) View.VISIBLE else View.GONE
                        labelText.visibility = if (!time.isNullOrBlank()) View.VISIBLE else View.GONE
                        labelText.text = time
                        // APPROVE_DECLINE shows the shadow, approve and decline views. APPROVED
                        // shows only titleText, and VIEW_TICKETS shows only btnAction. Any other
                        // value hides all five.
                        shadowView.visibility =
                                if (actions == ChatTicketActions.APPROVE_DECLINE) View.VISIBLE else View.GONE
                        btnDecline.visibility =
                                if (actions == ChatTicketActions.APPROVE_DECLINE) View.VISIBLE else View.GONE
                        btnApprove.visibility =
                                if (actions == ChatTicketActions.APPROVE_DECLINE) View.VISIBLE else View.GONE
                        titleText.visibility =
                                if (actions == ChatTicketActions.APPROVED) View.VISIBLE else View.GONE
                        btnAction.visibility =
                                if (actions == ChatTicketActions.VIEW_TICKETS) View.VISIBLE else View.GONE
                    }
                    // Only an id of exactly -1 skips Glide. A null mainExperience gives a null id,
                    // which is not -1, so it goes through Glide.
                    if (packageDetails.mainExperience?.id == -1) {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.multicolor_circle_category))
                    } else {
                        // The placeholder and the error image are the same category circle, so it
                        // also shows while loading and when the load fails.
                        Glide.with(ivIcon)
                                .asBitmap()
                                .load(packageDetails.mainExperience?.png)
                                .placeholder(R.drawable.multicolor_circle_category)
                                .error(R.drawable.multicolor_circle_category)
                                .into(ivIcon)
                    }

                    // Listeners are set again on every bind, so a recycled row calls back with its
                    // current ticket.
                    btnAction.setOnClickListener { thirdAction(this@item) }
                    // Approve calls primaryAction and decline calls secondaryAction.
                    btnApprove.setOnClickListener {
                        primaryAction(this@item)
                    }
                    btnDecline.setOnClickListener {
                        secondaryAction(this@item)
                    }
                }
            }
        }
    }

    /**
     * The count follows the list given at construction, which the adapter never changes.
     */
    override fun getItemCount(): Int = items.size
}
