/*
 * Builds FragmentEventDetailsBinding from an inflated root view by looking up each required child
 * by ID with ViewBindings.findChildViewById. Any missing view throws NullPointerException naming
 * the resource, so a layout that drops or renames an ID fails at bind time rather than later on
 * first use. The ratings container is found in the root first, and its three children are then
 * searched inside it and wrapped in a nested RatingBarBinding.
 */
package com.telraren.events.details

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.RatingBarBinding
import com.telraren.databinding.FragmentEventDetailsBinding
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.ui.custom.RatingBarVector
import com.telraren.ui.custom.generic.ShadowLayout

object EventDetailsBinder : (View) -> FragmentEventDetailsBinding {

    override fun invoke(rootView: View): FragmentEventDetailsBinding {
        // Each lookup follows one pattern: let passes the parent into findChildViewById typed to
        // the expected view class, and the elvis throw turns a null result into an error whose
        // message is the full resource name of the missing ID.
        val returned0 = rootView.let<View?, AppCompatImageView?>({ ViewBindings.findChildViewById(it,R.id.btn_event_details_back) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.btn_event_details_back))
val returned1 = rootView.let<View?, AppCompatImageView?>({ ViewBindings.findChildViewById(it,R.id.btn_event_details_favorite) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.btn_event_details_favorite))
val returned2 = rootView.let<View?, AppCompatImageView?>({ ViewBindings.findChildViewById(it,R.id.btn_event_details_health) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.btn_event_details_health))
val returned3 = rootView.let<View?, AppCompatImageView?>({ ViewBindings.findChildViewById(it,R.id.btn_event_details_share) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.btn_event_details_share))
val returned4 = rootView.let<View?, LottieAnimationView?>({ ViewBindings.findChildViewById(it,R.id.loadingView) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.loadingView))
val returned5 = rootView.let<View?, RecyclerView?>({ ViewBindings.findChildViewById(it,R.id.rv_events_details) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.rv_events_details))
val returned6 = rootView.let<View?, TextView?>({ ViewBindings.findChildViewById(it,R.id.tv_event_details_min_age) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.tv_event_details_min_age))
val returned7 = rootView.let<View?, ShadowLayout?>({ ViewBindings.findChildViewById(it,R.id.tv_event_details_min_age_shadow) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.tv_event_details_min_age_shadow))
val returned8 = rootView.let<View?, TextView?>({ ViewBindings.findChildViewById(it,R.id.tv_event_details_title) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.tv_event_details_title))
val returned9 = rootView.let<View?, View?>({ ViewBindings.findChildViewById(it,R.id.v_events_details_top_bar) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.v_events_details_top_bar))
// parent0 is the ratings container, and it must be found before its children because the next
// three lookups search only its subtree.
val parent0 = rootView.let<View?, View?>({ ViewBindings.findChildViewById(it,R.id.vg_event_details_ratings) } ) ?: throw NullPointerException(
"Missing required view with ID: "+rootView.resources.getResourceName(R.id.vg_event_details_ratings))
// Because the search runs within parent0, an rb_event_details placed elsewhere in the root is not
// found and throws here.
val returned10 = parent0.let<View?, RatingBarVector?>({ ViewBindings.findChildViewById(it,R.id.rb_event_details) } ) ?: throw NullPointerException(
"Missing required view with ID: "+parent0.resources.getResourceName(R.id.rb_event_details))
val returned11 = parent0.let<View?, TextView?>({ ViewBindings.findChildViewById(it,R.id.tv_event_details_rating_count) } ) ?: throw NullPointerException(
"Missing required view with ID: "+parent0.resources.getResourceName(R.id.tv_event_details_rating_count))
val returned12 = parent0.let<View?, TextView?>({ ViewBindings.findChildViewById(it,R.id.tv_event_details_rating_value) } ) ?: throw NullPointerException(
"Missing required view with ID: "+parent0.resources.getResourceName(R.id.tv_event_details_rating_value))

        // The root and the ratings container are cast with as, so a root that is not a
        // ConstraintLayout or a ratings group that is not a LinearLayout throws
        // ClassCastException. RatingBarBinding receives the rating bar, then the rating value
        // text, then the rating count text.
        return FragmentEventDetailsBinding(
            rootView as ConstraintLayout,
            returned0,
		returned1,
		returned2,
		returned3,
		returned4,
		returned5,
		returned6,
		returned7,
		returned8,
		returned9,
		RatingBarBinding(parent0 as LinearLayout,returned10,returned12,returned11)
        )
    }
}
