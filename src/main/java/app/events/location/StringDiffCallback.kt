/*
 * Compares plain strings for list diffing, where a string is its own identity. Equal strings count
 * as both the same item and the same contents.
 */
package app.events.location

import androidx.recyclerview.widget.DiffUtil

public class StringDiffCallback : DiffUtil.ItemCallback<String>() {
  public override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

  public override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
