package app.events.location

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R

/**
 * Row of the filter's payment type list: the whole row is clickable, the box shows the selection.
 */
class PaymentFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemContainer: View = view.findViewById(R.id.payment_type_item_container)
    val checkboxImage: ImageView = view.findViewById(R.id.iv_payment_type_checkbox)
    val allText: TextView = view.findViewById(R.id.tv_payment_type_all)
}
