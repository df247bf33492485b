/*
 * Shows user locations in a RecyclerView with a single row type. onCreateViewHolder inflates one
 * layout and binds its icon, title and subtitle views, and onBindViewHolder fills them from each
 * UserLocation. The subtitle is a formatted string carrying the radius and parsed as HTML.
 * Current-location rows get a navigation icon and a fully opaque subtitle, while other rows get a
 * pin and a subtitle at 0.6.
 */
package app.ui

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ImageTextBinding
import com.telraren.R
import com.telraren.events.model.UserLocation

/** Adapter listing the user's locations with their search radius. */
class UserLocationsAdapter :
  ListAdapter<UserLocation, RecyclerView.ViewHolder>(UserLocationDiffCallback()) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view =
      LayoutInflater.from(parent.context)
        .inflate(R.layout.filter_locations_recycler_item, parent, false)
    val layout = view as ConstraintLayout
    // Remembers the id of the view looked up last, for the error message
    var missingId = R.id.iv_location_left_icon
    // A missing view makes its lookup leave the labeled block and reach the throw that names
    // missingId; the right icon is required but not kept.
    run bind@{
      val imageView =
        ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
      missingId = R.id.iv_location_right_icon
      ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
      missingId = R.id.tv_location_name
      val titleView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
      missingId = R.id.tv_location_radius
      val subtitleView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
      return ThirdBindingHolder(ImageTextBinding(layout, imageView, titleView, subtitleView))
    }
    throw NullPointerException(
      "Missing required view with ID: " + view.resources.getResourceName(missingId)
    )
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder creates only ThirdBindingHolder.
    val holder = holder as ThirdBindingHolder
    val item = getItem(position)
    holder.binding.titleView.text = item.name
    // Both strings receive the radius as text; for example, radius 25 passes "25".
    val subtitleId =
      if (item.currentLocation) R.string.filter_current_location_subtitle
      else R.string.filter_location_subtitle
    val subtitle = holder.binding.rootView.resources.getString(subtitleId, item.radius.toString())

    // Legacy mode parses the HTML in the resource string into styled spans.
    val decodedText: Spanned = HtmlCompat.fromHtml(subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
    holder.binding.subtitleView.text = decodedText
    val alpha: Float
    if (item.currentLocation) {
      holder.binding.imageView.setImageResource(R.drawable.navigation)
      alpha = 1.0f
    } else {
      holder.binding.imageView.setImageResource(R.drawable.location_pin)
      alpha = 0.6f
    }
    holder.binding.subtitleView.alpha = alpha
  }
}
