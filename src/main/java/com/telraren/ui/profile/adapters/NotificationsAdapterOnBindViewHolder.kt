/*
 * Waits one second, then attaches a switch listener that stores the new state on the notification
 * item and notifies the adapter's listener, so switch changes made before the delay ends are not
 * recorded.
 */
package com.telraren.ui.profile.adapters

import app.exchange.ProfileNotification
import com.telraren.ui.custom.generic.SwitchView
import kotlinx.coroutines.delay

internal suspend fun bindCheckedListenerAfterDelay(holder: NotificationSettingsAdapter.NotificationSettingViewHolder, item: ProfileNotification,
                                                          context: NotificationSettingsAdapter) {
    delay(1000)

    holder.checkbox.setOnCheckedChangeListener(object : SwitchView.OnCheckedChangeListener {
        override fun onCheckedChanged(active: Boolean) {
            item.active = active
            context.listener.onChanged()
        }
    })
}
