package app.ui

import androidx.recyclerview.widget.DiffUtil

class LocationDiffCallback : DiffUtil.ItemCallback<LocationDetailsListItem>() {
  override fun areItemsTheSame(
    oldItem: LocationDetailsListItem,
    newItem: LocationDetailsListItem
  ): Boolean =
    oldItem.itemId == newItem.itemId

  /**
   * Same item means same itemId. Same contents also needs an equal contentHash, and the same
   * location object: a row's radius bar writes to the object it was bound to, so a copy is rebound.
   */
  override fun areContentsTheSame(
    oldItem: LocationDetailsListItem,
    newItem: LocationDetailsListItem
  ): Boolean =
    oldItem.itemId == newItem.itemId && oldItem.contentHash == newItem.contentHash &&
      (oldItem as? LocationDetailsListItem.UserLocationItem)?.location === (newItem as? LocationDetailsListItem.UserLocationItem)?.location
}
