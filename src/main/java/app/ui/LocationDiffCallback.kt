package app.ui

import androidx.recyclerview.widget.DiffUtil

class LocationDiffCallback : DiffUtil.ItemCallback<LocationDetailsListItem>() {
  override fun areItemsTheSame(
    oldItem: LocationDetailsListItem,
    newItem: LocationDetailsListItem
  ): Boolean =
    oldItem.itemId == newItem.itemId

  /**
   * Same item means same itemId. Same contents also needs an equal contentHash.
   */
  override fun areContentsTheSame(
    oldItem: LocationDetailsListItem,
    newItem: LocationDetailsListItem
  ): Boolean =
    oldItem.itemId == newItem.itemId && oldItem.contentHash == newItem.contentHash
}
