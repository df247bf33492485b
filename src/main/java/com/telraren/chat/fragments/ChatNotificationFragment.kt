package com.telraren.chat.fragments

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.ui.binding.InfoPanelBinding
import app.chat.ui.ChatDialogClickListener
import com.telraren.R
import com.telraren.chat.viewmodels.ChatUnreadStatus
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.ui.custom.generic.ShadowLayout
import com.google.android.material.card.MaterialCardView
import app.ticket.ClickListener

class ChatNotificationFragment: DialogFragment() {

    companion object{
        const val DEFAULT_VALUE = 0
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE){
        val root = layoutInflater.inflate(R.layout.fragment_chat_notifications, null, false)

        // Fails with the resource name of the first view missing from the layout
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val actionButton = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.actionButton)
                ?: missingView(R.id.actionButton)
        val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.closeButton)
                ?: missingView(R.id.closeButton)
        ViewBindings.findChildViewById<MaterialCardView>(root, R.id.cv_dialog_container)
                ?: missingView(R.id.cv_dialog_container)
        val dialogMessage = ViewBindings.findChildViewById<TextView>(root, R.id.dialogMessage)
                ?: missingView(R.id.dialogMessage)
        val dialogTitle = ViewBindings.findChildViewById<TextView>(root, R.id.dialogTitle)
                ?: missingView(R.id.dialogTitle)
        val iconBadge = ViewBindings.findChildViewById<TextView>(root, R.id.iconBadge)
                ?: missingView(R.id.iconBadge)
        ViewBindings.findChildViewById<ShadowLayout>(root, R.id.shaderPrimary)
                ?: missingView(R.id.shaderPrimary)
        val topIcon = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.topIcon)
                ?: missingView(R.id.topIcon)

        InfoPanelBinding(root as ConstraintLayout, actionButton, closeButton,
                dialogMessage, dialogTitle, iconBadge, topIcon)

    }

    private lateinit var status: ChatUnreadStatus

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View{
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onResume() {
        dialog?.window?.also {
            val size = Point()
            // Store dimensions of the screen in `size`
            @Suppress("DEPRECATION")
            it.windowManager.defaultDisplay.getSize(size);
            // Set the width of the dialog proportional to 90% of the screen width
            it.setLayout((size.x * 0.9f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = SecurePrefsDataSource.instance.preferences.getString("name", "")
        binding.priceText.text = getString(R.string.hello_name, name.orEmpty())
        binding.subtitleText.visibility = if (status.count > 0) View.VISIBLE else View.GONE
        binding.subtitleText.text = status.count.toString()
        when (status) {
            is ChatUnreadStatus.PendingReservations -> {
                binding.badgeImage.setImageResource(R.drawable.ic_nav_wallet)
                binding.nameText.text = getString(R.string.msg_chat_pending_reservation)
                binding.primaryButton.text = getString(R.string.lbl_book_now)
            }
            is ChatUnreadStatus.UnreadMessages -> {
                binding.badgeImage.setImageResource(R.drawable.ic_rate_feedback)
                binding.nameText.text = getString(R.string.chat_notification)
                binding.primaryButton.text = getString(R.string.view_messages)
            }
        }
        // Only a single pending channel is passed on to the click handler
        val pendingChannel =  when (val s = status) {
            is ChatUnreadStatus.PendingReservations -> s.pendingReservationChannels
            is ChatUnreadStatus.UnreadMessages -> s.unreadMessageChannels
        }.keys.let { keys -> if (keys.size == 1) keys.first() else null }
        binding.primaryButton.setOnClickListener(ChatDialogClickListener(this,pendingChannel))
        binding.avatarImage.setOnClickListener(ClickListener(this, 2))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clientSecretArgKey = "status"
        status = arguments?.getParcelable(clientSecretArgKey) ?: ChatUnreadStatus.UnreadMessages(emptyMap())
    }
}
