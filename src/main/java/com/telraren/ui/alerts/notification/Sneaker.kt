/*
 * Holds the look and timing settings of a slide-in banner and removes that banner from its parent
 * view. Several colors and sizes start at -1000 to mark them as unset.
 */
package com.telraren.ui.alerts.notification

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleObserver
import app.ui.animation.SneakerView
import com.telraren.R

class Sneaker(internal val context: Context) : View.OnClickListener, LifecycleObserver {
    internal var typeface: Typeface? = null
    internal var parentView: ViewGroup? = null

    internal var icon: Drawable? = null
    private var iconColor = -1000 // -1000 marks a value that was not set

    internal var title: String = ""
    internal var message: String = ""
    internal var titleColor: Int = -1000
    internal var messageColor: Int = -1000
    /**
     * Built on first access, so each Sneaker owns a single SneakerView; hide() creates it if
     * nothing has read it yet.
     */
    val sneakerView by lazy {
        SneakerView(context)
    }
    internal val autoHide = true
    internal val durationMillis = 5000
    internal var backgroundColor: Int = -1000
    private var textColor: Int = -1000
    private val heightDp: Int = 48
    internal var marginDp: Int = -1000
    internal var cornerRadius: Int = -1000
    internal var iconSizeDp: Int = 24

    /**
     * The exit animation is started and the layout is then removed from parentView within the same
     * call. A null layout does nothing, and a null parentView leaves the layout attached.
     */
    fun dismissLayout(layout: LinearLayout?, animate: Boolean) {
        layout?.apply {
            if (animate) {
                val slideOut = AnimationUtils.loadAnimation(this@Sneaker.context, R.anim.exit_to_left)
                startAnimation(slideOut)
            }
            parentView?.removeView(this)
        }
    }

    /** Slides the banner out and removes it. */
    fun hide() {
        dismissLayout(sneakerView, true)
    }

    override fun onClick(view: View) {
    }
}
