package com.telraren.ui.custom.navigation

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics3.AnalyticsLogger
import app.nav.model.NavGraphItem
import com.telraren.R

/**
 * The app's bottom bar: one tab per [NavGraphItem], each with an icon, a title and a badge. A tap
 * asks the [OnItemSelectedListener]; the tab shows as selected only when the listener agrees.
 */
class BottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(dest: Int, reselected: Boolean): Boolean
    }

    private val items = ArrayList<NavGraphItem>()
    private val tabs = ArrayList<View>()
    private var selectedIndex = -1
    private var listener: OnItemSelectedListener? = null
    private var analyticsLogger: AnalyticsLogger? = null
    private var titleTypeface: Typeface? = null

    /** Tints the selected tab's title with the accent colour. */
    var isColored = false
        set(value) { field = value; refresh() }

    /** Draws a light background behind the selected tab. */
    var isSelectedBackgroundVisible = false
        set(value) { field = value; refresh() }

    init {
        orientation = HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
    }

    fun setItems(navItems: List<NavGraphItem>) {
        items.clear()
        items.addAll(navItems)
        tabs.clear()
        removeAllViews()
        selectedIndex = -1
        items.forEachIndexed { index, item ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setPadding(0, 12, 0, 12)
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener { onTabClicked(index) }
            }
            val iconFrame = FrameLayout(context)
            iconFrame.addView(ImageView(context).apply { setImageResource(item.icon) })
            iconFrame.addView(TextView(context).apply {
                visibility = View.GONE
                textSize = 10f
                setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                setBackgroundColor(ContextCompat.getColor(context, R.color.app_yellow))
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP
                )
            })
            tab.addView(iconFrame)
            tab.addView(TextView(context).apply {
                text = context.getString(item.title)
                textSize = 10f
                gravity = Gravity.CENTER
                titleTypeface?.let { typeface = it }
            })
            tabs.add(tab)
            addView(tab)
        }
        if (items.isNotEmpty()) setSelected(0)
    }

    fun setTitleTypeface(typeface: Typeface) {
        titleTypeface = typeface
        tabs.forEach { title(it).typeface = typeface }
    }

    fun setAnalyticsLogger(logger: AnalyticsLogger) {
        analyticsLogger = logger
    }

    fun setOnTabSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun findItem(destinationId: Int): NavGraphItem? = items.firstOrNull { it.navGraph == destinationId }

    /**
     * Selects the tab at [index]. With [notify] the listener is asked first and the tab changes
     * only when it agrees (a tab tapped again always reports reselection).
     */
    fun selectTab(index: Int, notify: Boolean) {
        val item = items.getOrNull(index) ?: return
        if (!notify) {
            setSelected(index)
            return
        }
        val reselected = index == selectedIndex
        val accepted = listener?.onItemSelected(item.navGraph, reselected) ?: true
        if (accepted && !reselected) setSelected(index)
    }

    /** Marks the tab of [navGraph] as selected, without asking the listener. */
    fun setCurrentNavGraph(navGraph: Int) {
        val index = items.indexOfFirst { it.navGraph == navGraph }
        if (index != -1) setSelected(index)
    }

    /** An empty text hides the badge of the tab at [index]. */
    fun setBadge(index: Int, text: String) {
        val tab = tabs.getOrNull(index) ?: return
        val badge = (tab as LinearLayout).getChildAt(0).let { (it as FrameLayout).getChildAt(1) as TextView }
        badge.text = text
        badge.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun onTabClicked(index: Int) {
        when (items[index].navGraph) {
            R.id.home_navigation -> analyticsLogger?.logExploreButton()
            R.id.bag_navigation -> analyticsLogger?.logMyBagButton()
            R.id.my_wallet_navigation -> analyticsLogger?.logMyWalletButton()
            R.id.profile_navigation -> analyticsLogger?.logMyProfileButton()
        }
        selectTab(index, true)
    }

    private fun setSelected(index: Int) {
        selectedIndex = index
        refresh()
    }

    private fun title(tab: View) = (tab as LinearLayout).getChildAt(1) as TextView

    private fun refresh() {
        tabs.forEachIndexed { index, tab ->
            val selected = index == selectedIndex
            val item = items[index]
            ((tab as LinearLayout).getChildAt(0) as FrameLayout).let { (it.getChildAt(0) as ImageView) }
                .setImageResource(if (selected) item.selectedIcon else item.icon)
            title(tab).setTextColor(
                ContextCompat.getColor(context, if (selected && isColored) R.color.app_yellow else R.color.white)
            )
            tab.isSelected = selected
            tab.setBackgroundColor(
                if (selected && isSelectedBackgroundVisible) 0x1AFFFFFF else 0
            )
        }
    }
}
