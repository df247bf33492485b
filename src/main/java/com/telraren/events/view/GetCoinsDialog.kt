/*
 * Shows a title-less, centred dialog that tells the user they lack coins, with a close icon and
 * two action buttons. onCreateView inflates the layout, onViewCreated sets the text and click
 * handlers, and onResume sizes the window to 90% of the display width. Each action button first
 * dismisses the dialog and then calls the matching method on callback. The host must assign
 * callback before either button can be tapped.
 */
package com.telraren.events.view

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.telraren.R
import com.telraren.auth.RoutedClickListener
import com.telraren.extensions.setSafeOnClickListener

class GetCoinsDialog : DialogFragment() {
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException,
     * which here happens on a button tap.
     */
    lateinit var callback: Callback

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Runs before the content view is returned, so the dialog is built without a title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_dialog_get_coins, container, false)
    }

    /**
     * Sized here because the dialog window exists by now. For example, a 1080-pixel-wide display
     * gives a 972-pixel dialog whose height wraps the content.
     */
    override fun onResume() {
        val window = dialog?.window

        if (window != null) {
            val size = Point()
            window.windowManager.defaultDisplay.getSize(size)
            val width = (size.x * 0.9f).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background lets the layout's own background and shape show without
        // the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Html.fromHtml with a flags argument exists only from API 24 (N), so older devices go
        // through HtmlCompat in legacy mode.
        val descriptionText =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(getString(R.string.msg_not_enough_coins), 0)
                else HtmlCompat.fromHtml(getString(R.string.msg_not_enough_coins), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // trim drops leading and trailing whitespace, such as line breaks that HTML parsing can
        // add after block tags.
        view.findViewById<TextView>(R.id.tv_description).text =
                descriptionText.trim()

        view.findViewById<View>(R.id.iv_close_icon).setOnClickListener(RoutedClickListener(this, 10))
        val buyCoinsButton = view.findViewById<View>(R.id.btn_buyCoins)
        buyCoinsButton.setSafeOnClickListener {
            dismiss()
            callback.onBuyCoins()
        }

        val goToRoadMapButton = view.findViewById<View>(R.id.btn_goToRoadMap)
        goToRoadMapButton.setSafeOnClickListener {
            dismiss()
            callback.onGoToRoadMap()
        }
    }

    interface Callback {
        fun onBuyCoins()
        fun onGoToRoadMap()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
