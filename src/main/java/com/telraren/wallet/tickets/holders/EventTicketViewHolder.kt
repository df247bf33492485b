/*
 * Holds the views of one event-ticket row in a RecyclerView and offers static helpers for binding
 * it. Each view is looked up by id once, when the holder is built, so binding code can set these
 * fields directly every time the holder is reused. bindReadMore decides whether the expand control
 * is shown and sends its taps to the holder's onTicketClick callback. createQrBitmap turns a
 * string into a black-and-white QR bitmap with ZXing and returns null when the encoder rejects the
 * input.
 */
package com.telraren.wallet.tickets.holders

import android.graphics.Bitmap
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.events.model.EventTicket
import com.telraren.extensions.setSafeOnClickListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import timber.log.Timber
import app.util.TextLayoutUtil

/**
 * onTicketClick is supplied by whoever creates the holder; within this class it is only invoked
 * from the read-more button.
 */
class EventTicketViewHolder(
    view: View,
    val onTicketClick: (EventTicket) -> Unit
) : RecyclerView.ViewHolder(view) {
    val header = view.findViewById<View>(R.id.tv_event_tickets_header)
    val background = view.findViewById<View>(R.id.iv_event_ticket_bg)

    val ticketNameView = view.findViewById<TextView>(R.id.tv_event_ticket_name)
    val eventNameView = view.findViewById<TextView>(R.id.tv_event_ticket_event_name)

    val descriptionView = view.findViewById<TextView>(R.id.tv_event_ticket_event_description)
    val readMoreButton = view.findViewById<View>(R.id.btn_read_more)
    val readMoreGroup = view.findViewById<Group>(R.id.group_read_more)

    val timeView = view.findViewById<TextView>(R.id.tv_event_ticket_time_value)
    val dateView = view.findViewById<TextView>(R.id.tv_event_ticket_date_value)

    val bonusGroup = view.findViewById<Group>(R.id.group_event_ticket_bonus)
    val bonusView = view.findViewById<TextView>(R.id.tv_event_ticket_bonus_value)
    val userNameView = view.findViewById<TextView>(R.id.tv_event_ticket_user_name)
    val priceView = view.findViewById<TextView>(R.id.tv_event_ticket_price_value)

    val coinsView = view.findViewById<TextView>(R.id.tv_event_ticket_coins_value)
    val plusLabel = view.findViewById<View>(R.id.tv_event_ticket_plus_label)
    val coinsGroup = view.findViewById<Group>(R.id.group_event_ticket_coins)

    val userInfoNameView = view.findViewById<TextView>(R.id.tv_event_ticket_user_info_name_value)
    val userInfoPhoneView =
        view.findViewById<TextView>(R.id.tv_event_ticket_user_info_phone_value)
    val purchaseDateView =
        view.findViewById<TextView>(R.id.tv_event_ticket_purchase_date_value)
    val orderNumberView =
        view.findViewById<TextView>(R.id.tv_event_ticket_order_number_value)

    val qrCodeView = view.findViewById<ImageView>(R.id.iv_event_ticket_qr_code)

    companion object {

        const val DEFAULT_POSITION = 0

        fun bindReadMore(holder: EventTicketViewHolder, ticket: EventTicket) {
            // "Read more" is only offered when the description is longer than its line limit
            val lines = TextLayoutUtil.countLines(holder.descriptionView)
            holder.readMoreGroup.isVisible = lines > holder.descriptionView.maxLines
            // Each call installs a listener that captures this call's ticket, so the tap reports
            // the ticket passed in here.
            holder.readMoreButton.setSafeOnClickListener { holder.onTicketClick(ticket) }
        }

        fun createQrBitmap(data: String): Bitmap? {
            val writer = MultiFormatWriter()
            val matrix: BitMatrix
            try {
                // The 500 by 500 size is a requested pixel size; the returned matrix's own width
                // and height are what the loops below use.
                matrix =
                    writer.encode(data, BarcodeFormat.QR_CODE, 500, 500, null)
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException is caught here; any other exception thrown by
                // encode reaches the caller.
                Timber.e(e)
                return null
            }
            val width = matrix.width
            val height = matrix.height
            // The buffer is row-major, so pixel (x, y) sits at y * width + x; on a 500-wide matrix
            // the point (3, 2) is index 1003.
            val pixels = IntArray(width * height)
            for (y in DEFAULT_POSITION until height) {
                val offset = y * width
                for (x in DEFAULT_POSITION until width) {
                    // Set matrix modules become black and clear ones white, which gives an opaque
                    // two-colour image.
                    pixels[offset + x] = if (matrix.get(x, y)) BLACK else WHITE
                }
            }
            // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
            // black and white.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            bitmap.setPixels(pixels, DEFAULT_POSITION, 500, 0, 0, width, height)
            return bitmap
        }
    }

}
