package com.telraren.ui.profile.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telraren.databinding.ItemNotificationSettingBinding
import com.telraren.ui.custom.generic.SwitchView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.exchange.ProfileNotification

/**
 * One row per ProfileNotification. The switch shows the item's active flag; toggles are reported
 * to the listener once bindCheckedListenerAfterDelay has attached the change listener.
 */
class NotificationSettingsAdapter(
  internal var items: ArrayList<ProfileNotification>,
  internal val listener: NotificationSettingListener
) : RecyclerView.Adapter<NotificationSettingsAdapter.NotificationSettingViewHolder>() {
  private val scope = CoroutineScope(Dispatchers.Main)

  interface NotificationSettingListener {
    fun onChanged()
  }

  class NotificationSettingViewHolder(val binding: ItemNotificationSettingBinding) : RecyclerView.ViewHolder(binding.root) {
    val title = binding.title
    val description = binding.description
    val checkbox: SwitchView = binding.checkbox
    var bindJob: Job? = null
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationSettingViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    val binding = ItemNotificationSettingBinding.inflate(layoutInflater, parent, false)
    return NotificationSettingViewHolder(binding)
  }

  override fun onBindViewHolder(holder: NotificationSettingViewHolder, position: Int) {
    val item = items[position]
    holder.title.text = item.title
    holder.description.text = item.description
    holder.checkbox.isChecked = item.active
    // The change listener is attached in a coroutine on the adapter's scope, after
    // onBindViewHolder has already returned.
    holder.bindJob?.cancel()
    holder.bindJob = scope.launch { bindCheckedListenerAfterDelay(holder, item, this@NotificationSettingsAdapter) }
  }

  override fun getItemCount() = items.size
}
