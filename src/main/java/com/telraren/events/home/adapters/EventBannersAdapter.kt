/*
 * Shows event banners in a list: onCreateViewHolder inflates the banner card, checks that each
 * needed child view is present and wraps them in an EventBannerViewHolder that also carries the
 * two click callbacks. onBindViewHolder fills the texts, loads the picture with Glide and installs
 * an EventBannerClickAction. That action reaches the callbacks through the holder, so they are
 * passed in once, at creation. BannerDiffCallback lets ListAdapter match banners by id and redraw
 * them when their data differs.
 */
package com.telraren.events.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.telraren.databinding.EventBannerItemBinding

import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.EventBanner
import com.telraren.extensions.setSafeOnClickListener

import com.google.android.material.card.MaterialCardView

/**
 * An adapter for the event banners in the home screen.
 */
class EventBannersAdapter(
    private val onEventClicked: (Long) -> Unit,
    private val onDeepLinkClicked: (String) -> Unit
) : ListAdapter<EventBanner, RecyclerView.ViewHolder>(BannerDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only EventBannerViewHolder; any other
        // holder type here would throw ClassCastException.
        val vh = holder as EventBannerViewHolder
        val banner = getItem(position)

        // A new action is built on every bind, so a recycled holder's listener is replaced and
        // always refers to the banner now at this position.
        vh.itemView.setSafeOnClickListener(EventBannerClickAction(banner, vh))

        vh.titleView.text = banner.eventName
        vh.descriptionView.text = banner.description
        vh.promotionView.text = banner.promotion

        // The same placeholder drawable is shown while loading and again if loading fails.
        val imageUrl = banner.photo.url
        Glide.with(vh.itemView)
            .load(imageUrl)
            .placeholder(R.drawable.ic_event_item_image_placeholder)
            .error(R.drawable.ic_event_item_image_placeholder)
            .into(vh.pictureView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.event_banner_item, parent, false)

        // Look up the card's child views; the first one missing is reported.
        var missingId = R.id.iv_event_banner_picture
        // missingId is set before each lookup, so the first lookup that returns null leaves that
        // view's id in it; e.g. picture and guideline found but description missing leaves
        // tv_event_banner_description.
        val pictureView =
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_event_banner_picture)
        if (pictureView != null) {
            // The guideline is never used by the holder, but it is still required because the
            // binding constructor takes it.
            missingId = R.id.topGuideline
            val topGuideline = ViewBindings.findChildViewById<Guideline>(view, R.id.topGuideline)
            if (topGuideline != null) {
                missingId = R.id.tv_event_banner_description
                val descriptionView =
                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_banner_description)
                if (descriptionView != null) {
                    missingId = R.id.tv_event_banner_promotion
                    val promotionView =
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_banner_promotion)
                    if (promotionView != null) {
                        missingId = R.id.tv_event_banner_title
                        val titleView =
                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_banner_title)
                        if (titleView != null) {
                            // The root is cast to MaterialCardView, so the layout's root must be a
                            // card or this throws ClassCastException.
                            val binding = EventBannerItemBinding(
                                view as MaterialCardView,
                                pictureView,
                                topGuideline,
                                descriptionView,
                                promotionView,
                                titleView
                            )
                            return EventBannerViewHolder(
                                binding,
                                onEventClicked,
                                onDeepLinkClicked
                            )
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    class EventBannerViewHolder(
        binding: EventBannerItemBinding,
        val onEventClicked: (Long) -> Unit,
        val onDeepLinkClicked: (String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Child views are kept on the holder so that each bind reuses them without searching the
         * view tree again.
         */
        val titleView: TextView = binding.tvEventBannerTitle
        val descriptionView: TextView = binding.tvEventBannerDescription
        val promotionView: TextView = binding.tvEventBannerPromotion
        val pictureView: AppCompatImageView = binding.ivEventBannerPicture
    }

    class BannerDiffCallback : DiffUtil.ItemCallback<EventBanner>() {

        /**
         * Relies on EventBanner's equals, so any differing field causes a rebind of that row.
         */
        override fun areContentsTheSame(oldItem: EventBanner, newItem: EventBanner): Boolean =
            oldItem == newItem

        /**
         * Matching on id alone lets a banner whose fields changed be updated in place instead of
         * being removed and inserted.
         */
        override fun areItemsTheSame(oldItem: EventBanner, newItem: EventBanner): Boolean =
            oldItem.id == newItem.id
    }
}
