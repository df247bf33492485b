package com.telraren.events.details

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

// Scrolls so that the target item lines up with the top of the list.
class UnsnappedScroller(context: Context) :
    LinearSmoothScroller(context) {

    /**
     * The default preference picks start, end or any by scroll direction; fixing it to start gives
     * the same alignment both ways.
     */
    override fun getVerticalSnapPreference() = SNAP_TO_START
}
