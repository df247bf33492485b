/*
 * Fragment that shows a contact-vendor prompt with its label part tinted yellow, and forwards
 * clicks on the contact button to ClickListener with this fragment and code 12. onCreateView
 * inflates the layout and onViewCreated then looks up tv_contact_vendor and btn_contact_vendor in
 * it, so the layout must contain both. The view model is scoped to the host activity.
 */
package com.telraren.ui.alerts

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ticket.ClickListener
import com.telraren.R
import app.ui.payment.TicketsViewModel

class ChatVendorBottomSheetFragment : Fragment() {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    internal val viewModel by activityViewModels<TicketsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = view.findViewById<TextView>(R.id.tv_contact_vendor)
        val contactVendor = getString(R.string.contact_vendor_label)
        // The label is first inserted into the message template and then found again by indexOf so
        // the tint covers it. If the template has no placeholder, startIndex is -1 and no span is
        // set.
        val contactVendorLabel = String.format(resources.getString(R.string.contact_vendor_message, contactVendor))
        val spannable = SpannableString(contactVendorLabel)
        val startIndex = spannable.indexOf(contactVendor)

        if (startIndex > -1) {
            val length = contactVendor.length
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.app_yellow
                    )
                ),
                startIndex,
                startIndex + length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text = spannable
        view.findViewById<View>(R.id.btn_contact_vendor)
            .setOnClickListener(ClickListener(this, 12))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_contact_vendor_bottom_sheet, container, false)
    }
}
