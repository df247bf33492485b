/*
 * Shows one event's details in a dialog built from navigation arguments. The lazily inflated
 * binding supplies the root view in onCreateView. onViewCreated then fills the event card's texts
 * and icon from the event argument. onStart restyles the dialog window as a full-width strip
 * anchored to the top with a transparent background.
 */
package com.telraren.events.reviews

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import app.events.reviews.EventReviewDialogArgs
import app.ui.binding.ContainerBinding
import app.ui.binding.ReviewEventCardBinding
import com.bumptech.glide.Glide
import com.telraren.R

class EventReviewDialogFragment : DialogFragment() {
    private val navArgs: EventReviewDialogArgs by navArgs()
    /**
     * Created on first access and reused after that, with no locking. Inflating with a null parent
     * leaves sizing to the dialog window settings in onStart.
     */
    private val binding: ContainerBinding by lazy(LazyThreadSafetyMode.NONE) {
        val root = layoutInflater.inflate(R.layout.dialog_event_review_details, null, false)
        // The event card is a required child of the dialog layout
        val eventCard = ViewBindings.findChildViewById<View>(root, R.id.event_card)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.event_card)
            )
        ContainerBinding(root as FrameLayout, ReviewEventCardBinding.bind(eventCard))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before the returned view becomes the dialog's content, since the title feature
        // cannot be removed after content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.rootFrame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.includedContent.apply {
            eventName.text = navArgs.event.name
            eventLocation.text = navArgs.event.location()
            eventStatus.setText(navArgs.event.status.nameStringRes)
            eventDate.text = navArgs.event.date()
            eventTime.text = navArgs.event.time()
        }
        // When the image URL is null or fails to load, the error drawable shows the placeholder
        // icon.
        Glide.with(this)
            .load(navArgs.event.mainExperience?.png)
            .placeholder(R.drawable.ic_experience_placeholder)
            .error(R.drawable.ic_experience_placeholder)
            .into(binding.includedContent.eventTypeIcon)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The attributes are edited and then reassigned so the window applies them. This
                // is done in onStart because the dialog's window exists by then.
                val params = attributes
                params.gravity = Gravity.TOP
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes = params
            }
        }
    }
}
