package app.ui.animation

import android.content.Context
import android.widget.LinearLayout

/** The banner view of a Sneaker: a row that holds the icon, title and message. */
class SneakerView(context: Context) : LinearLayout(context)
