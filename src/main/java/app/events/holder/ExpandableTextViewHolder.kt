package app.events.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.ui.custom.ExpandableTextView

/** A titled text of the event details that opens and closes with its read-more button. */
class ExpandableTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerText: TextView = view.findViewById(R.id.headerText)
    val expandableTextView: ExpandableTextView = view.findViewById(R.id.expandableTextView)
    val readMoreButton: View = view.findViewById(R.id.readMoreButton)
    val arrowImage: ImageView = view.findViewById(R.id.arrowImage)
}
