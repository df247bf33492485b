/*
 * Builds a ListScreenBinding from an already inflated layout root by looking up each required
 * child view by id in a fixed order. Before each lookup, missingId is set to the id about to be
 * searched, so a failed lookup falls through every nested if and reaches the throw with that id
 * still stored. Eleven views must be present, but only seven of them, plus the root, are handed to
 * the binding. The result either holds non-null views or the call throws.
 */
package com.telraren.bag

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ListScreenBinding
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.ui.custom.generic.ShadowButton

/**
 * Declared as a function object, so this single instance can be passed wherever a (View) ->
 * ListScreenBinding is expected; it keeps no state between calls.
 */
object MyBagBinder : Function1<View, ListScreenBinding> {
    override fun invoke(view: View): ListScreenBinding {
        // Holds the id currently looked up, so the error can name the missing view
        var missingId = R.id.btn_back
        // Each lookup yields null when no descendant of view carries the id, and that null is what
        // sends control to the throw.
        val btnBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.btn_back)
        if (btnBack != null) {
            missingId = R.id.btn_explore_events
            val btnExploreEvents =
                ViewBindings.findChildViewById<ShadowButton>(
                    view,
                    R.id.btn_explore_events
                )
            if (btnExploreEvents != null) {
                missingId = R.id.empty_bg
                // empty_bg, empty_circles, empty_icon, empty_message and tv_my_bag_title only need
                // to exist; their values are checked and then dropped, so removing one from the
                // layout still makes binding fail.
                val emptyBg = ViewBindings.findChildViewById<View>(view, R.id.empty_bg)
                if (emptyBg != null) {
                    missingId = R.id.empty_circles
                    val emptyCircles =
                        ViewBindings.findChildViewById<AppCompatImageView>(
                            view,
                            R.id.empty_circles
                        )
                    if (emptyCircles != null) {
                        missingId = R.id.empty_group
                        val emptyGroup =
                            ViewBindings.findChildViewById<Group>(
                                view,
                                R.id.empty_group
                            )
                        if (emptyGroup != null) {
                            // Example: if empty_icon is absent, missingId now holds
                            // R.id.empty_icon, the next check fails, and the exception message
                            // names empty_icon.
                            missingId = R.id.empty_icon
                            val emptyIcon =
                                ViewBindings.findChildViewById<AppCompatImageView>(
                                    view,
                                    R.id.empty_icon
                                )
                            if (emptyIcon != null) {
                                missingId = R.id.empty_message
                                val emptyMessage =
                                    ViewBindings.findChildViewById<TextView>(
                                        view,
                                        R.id.empty_message
                                    )
                                if (emptyMessage != null) {
                                    missingId = R.id.loadingView
                                    val loadingView =
                                        ViewBindings.findChildViewById<LottieAnimationView>(
                                            view,
                                            R.id.loadingView
                                        )
                                    if (loadingView != null) {
                                        // The root is cast only after the first eight lookups
                                        // succeed; a root of any other type throws
                                        // ClassCastException here instead of the
                                        // NullPointerException below.
                                        val rootView = view as ConstraintLayout
                                        missingId = R.id.rv_bag_tickets
                                        val rvBagTickets =
                                            ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_bag_tickets)
                                        if (rvBagTickets != null) {
                                            missingId = R.id.top_bar_my_bag
                                            val topBarMyBag =
                                                ViewBindings.findChildViewById<View>(view, R.id.top_bar_my_bag)
                                            if (topBarMyBag != null) {
                                                missingId = R.id.tv_my_bag_title
                                                val tvMyBagTitle =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_my_bag_title)
                                                if (tvMyBagTitle != null) {
                                                    // The arguments are passed positionally, so
                                                    // reordering them must follow the ListScreenBinding
                                                    // constructor.
                                                    return ListScreenBinding(
                                                        rootView,
                                                        btnBack,
                                                        btnExploreEvents,
                                                        emptyGroup,
                                                        loadingView,
                                                        rvBagTickets,
                                                        topBarMyBag
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // its full resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
