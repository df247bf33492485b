/*
 * A TabLayout that keeps its own copy of tab labels and connects itself to a ViewPager2. bindPager
 * stores the labels, sets the adapter, posts a MultiActionRunnable over the same list and attaches
 * a TabLayoutMediator.
 */
package com.telraren.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.checkout.MultiActionRunnable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import timber.log.Timber
import widgets.TabSelectedListener

class CustomTabLayout : TabLayout {
    var labels: MutableList<String>

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addOnTabSelectedListener(TabSelectedListener(this))
        labels = mutableListOf()
    }

    fun bindPager(labels: List<String>, adapter: FragmentStateAdapter, pager: ViewPager2, isClickable: Boolean) {
        // Cleared and refilled in place, so the list passed to the posted runnable is the same
        // instance this view keeps.
        this.labels.clear()
        this.labels.addAll(labels)
        pager.adapter = adapter

        post(MultiActionRunnable(this, this.labels, isClickable, 1))
        // The mediator's tab configuration only logs each tab and position.
        TabLayoutMediator(this, pager) { tab, position -> Timber.d("$tab $position") }.attach()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
