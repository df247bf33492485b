/*
 * Binds one friends section of an event details list: a referral blurb with a share button, then
 * either a contacts-permission prompt or two friend groups (friends who experienced the event and
 * friends who wish-listed it). bind picks the branch from the item's permission and loading flags,
 * and sets the visibility of most sub-views on each call because a reused holder may still show
 * the previous item's state. Each non-empty group shows friend photos through showFriendIcons, an
 * overflow count from setFriendsCountText, and a full-list link wired to its callback. Views are
 * looked up once at construction and reused on every bind.
 */
package com.telraren.events.details.holders

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.text.Html
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.model.Event
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showFriendIcons
import com.telraren.ui.custom.generic.ShadowButton

class FriendsViewHolder(
    view: View,
    internal val onExperiencedEventClick: (event: Event) -> Unit,
    internal val onWishListEventClick: (event: Event) -> Unit,
    internal val onFriendClick: (friendList: EventDetailsListItem.FriendsListItem, position: Int) -> Unit,
    internal val onAllowContactsClick: () -> Unit
) : RecyclerView.ViewHolder(view) {

    companion object {
        private const val NO_OFFSET = 0
    }

    /**
     * The prompt's title, button and loading animation are looked up inside the prompt container
     * rather than the whole item view.
     */
    private val requestPermissionItem =
        view.findViewById<View>(R.id.event_details_request_permission_item)
    private val permissionTitle =
        requestPermissionItem.findViewById<TextView>(R.id.tv_permission_title)
    private val allowContactsButton =
        requestPermissionItem.findViewById<ShadowButton>(R.id.allow_contacts_permission)
    private val loadingView =
        requestPermissionItem.findViewById<LottieAnimationView>(R.id.loadingView)


    private val tellYourFriendsDescription =
        view.findViewById<View>(R.id.event_details_tell_your_friends_item)
            .findViewById<TextView>(R.id.tv_tell_friends_description)
    private val shareReferralButton =
        view.findViewById<View>(R.id.event_details_tell_your_friends_item)
            .findViewById<View>(R.id.tv_share_referral)

    /**
     * The experienced and wish-list sections share the same child ids, so each child is resolved
     * inside its own section container to keep the two apart.
     */
    private val friendsExperiencedItem =
        view.findViewById<View>(R.id.event_details_friends_experienced_item)
    private val viewFullExperiencedText =
        friendsExperiencedItem.findViewById<TextView>(R.id.tv_view_full_list)
    private val experiencedParticipantsHolder =
        friendsExperiencedItem.findViewById<View>(R.id.event_participants_holder)
    private val experiencedNumberText =
        experiencedParticipantsHolder.findViewById<TextView>(R.id.tv_participants_number)

    private val friendsWishListItem =
        view.findViewById<View>(R.id.event_details_friends_wishlist_item)
    private val viewFullWishListText =
        friendsWishListItem.findViewById<TextView>(R.id.tv_view_full_list)
    private val wishListParticipantsHolder =
        friendsWishListItem.findViewById<View>(R.id.event_participants_holder)
    private val wishListNumberText =
        wishListParticipantsHolder.findViewById<TextView>(R.id.tv_participants_number)

    private val separator = view.findViewById<View>(R.id.v_separator)

    private val experiencedEmptyItem =
        view.findViewById<View>(R.id.event_details_friends_experienced_empty_item)
    private val wishListEmptyItem =
        view.findViewById<View>(R.id.event_details_friends_wishlist_empty_item)

    /**
     * The position is passed through to onFriendClick when the prompt button is tapped.
     */
    fun bind(item: EventDetailsListItem.FriendsListItem, position: Int) {

        // The two bonus values fill the string's format arguments, and the result is parsed as
        // HTML so markup in the resource renders as styling.
        val description = tellYourFriendsDescription.resources.getString(
            R.string.msg_share_referral_description,
            item.bonusInviteFriend,
            item.bonusBookExperience
        )
        // API 24 and above use the flags overload of Html.fromHtml; older versions go through
        // HtmlCompat with the same flag value 0.
        tellYourFriendsDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, 0)
        } else {
            HtmlCompat.fromHtml(description, 0)
        }

        shareReferralButton.setOnClickListener { onAllowContactsClick() }

        // Friend groups show only when contacts permission is granted and no load is running;
        // otherwise the permission prompt shows, with an animation while loading.
        if (item.hasReadContactsPermission && !item.isLoadingData) {
            requestPermissionItem.visibility = View.GONE
            separator.visibility = View.GONE

            val event = item.event

            // A null experienced section or a null friends list counts as zero, which leads to the
            // empty placeholder.
            val friendsExperiencedList = event.experienced?.friends
            val friendsExperiencedCount = friendsExperiencedList?.size ?: 0
            val friendsExperiencePhotosList = event.experienced?.friendsPhotosUrlList
            if (friendsExperiencedCount > 0) {
                friendsExperiencedItem.visibility = View.VISIBLE
                experiencedEmptyItem.visibility = View.GONE
                showFriendIcons(
                    friendsExperiencePhotosList,
                    experiencedParticipantsHolder,
                    friendsExperiencedCount
                )
                setFriendsCountText(experiencedNumberText, friendsExperiencedCount)
                viewFullExperiencedText.setSafeOnClickListener {
                    onExperiencedEventClick(event)
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the section's space in the layout while the empty
                // placeholder shows.
                friendsExperiencedItem.visibility = View.INVISIBLE
                experiencedEmptyItem.visibility = View.VISIBLE
            }

            val friendsWishListList = event.wishList?.friends
            val friendsWishListCount = friendsWishListList?.size ?: 0
            val friendsWishListPhotosList = event.wishList?.friendsPhotosUrlList
            if (friendsWishListCount > 0) {
                friendsWishListItem.visibility = View.VISIBLE
                wishListEmptyItem.visibility = View.GONE
                showFriendIcons(
                    friendsWishListPhotosList,
                    wishListParticipantsHolder,
                    friendsWishListCount
                )
                setFriendsCountText(wishListNumberText, friendsWishListCount)
                viewFullWishListText.setSafeOnClickListener { onWishListEventClick(event) }
            } else {
                friendsWishListItem.visibility = View.INVISIBLE
                wishListEmptyItem.visibility = View.VISIBLE
            }


            val experiencedFriendsCount = item.event.experienced?.friends?.size ?: 0
            val wishListFriendsCount = item.event.wishList?.friends?.size ?: 0
            // The separator shows when both groups have friends or both are empty, and hides when
            // exactly one has friends; for example, 2 experienced and 0 wish-listed hides it.
            if (experiencedFriendsCount > 0 && wishListFriendsCount > 0
                || experiencedFriendsCount == 0 && wishListFriendsCount == 0) {
                separator.visibility = View.VISIBLE
            } else {
                separator.visibility = View.GONE
            }
        } else {
            requestPermissionItem.visibility = View.VISIBLE
            // Both empty placeholders are hidden too, so only the prompt is shown in this branch.
            friendsExperiencedItem.visibility = View.INVISIBLE
            friendsWishListItem.visibility = View.INVISIBLE
            experiencedEmptyItem.visibility = View.GONE
            wishListEmptyItem.visibility = View.GONE

            val spannableTitle =
                SpannableString(itemView.context.getString(R.string.permissions_allow_contacts))
            // Highlight the first word of the title
            val spanValue =
                spannableTitle.subSequence(0, spannableTitle.indexOf(' ')).toString().length
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the color and
            // text inserted at its end does not.
            spannableTitle.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.app_yellow
                    )
                ), 0, spanValue, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            permissionTitle.text = spannableTitle

            if (item.isLoadingData) {
                // The button label is blanked so the loading animation stands in for it.
                allowContactsButton.text = ""
                loadingView.visibility = View.VISIBLE

                // Posting defers playback to the view's message queue, so it starts after the
                // current work on the UI thread, including the visibility change above.
                loadingView.post {
                    loadingView.playAnimation()
                }
            } else {
                // The label and click listener are set only when not loading, so no listener is
                // attached during a load by this branch.
                allowContactsButton.text =
                    allowContactsButton.resources.getString(R.string.contacts_permission_deny_button)
                allowContactsButton.setOnClickListener { onFriendClick(item, position) }
                loadingView.visibility = View.GONE
            }
        }
    }

    /**
     * Shows how many friends exceed three, in bold yellow; 5 friends formats 2 into the
     * contacts_friends string, and three or fewer hide the label.
     */
    private fun setFriendsCountText(textView: TextView, friendsCount: Int) = if (friendsCount > 3) {
        textView.visibility = View.VISIBLE
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.setTextColor(
            ContextCompat.getColor(itemView.context, R.color.app_yellow)
        )
        val diff = friendsCount - 3
        val string = itemView.context.resources.getString(R.string.contacts_friends)
        textView.text = String.format(string, diff)
    } else {
        textView.visibility = View.GONE
    }
}
