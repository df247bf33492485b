package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Time and date labels of a ticket date given in epoch milliseconds.
 */
object TicketDateFormat {
    @JvmStatic
    fun formatTime(date: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(date))

    @JvmStatic
    fun formatDate(date: Long): String = SimpleDateFormat("dd-MM-yy", Locale.getDefault()).format(Date(date))
}
