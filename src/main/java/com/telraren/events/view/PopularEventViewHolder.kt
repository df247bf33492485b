/*
 * Binds an Event into a compact header row: the experience icon as avatar, the event name, the
 * experience name as subtitle, friend icons and a count line. The count line has up to two parts.
 * One shows friends beyond three and the other shows participants.totalNo; each is built from a
 * format string with its leading characters in bold. The parts are joined with a bullet when both
 * exist. A tap anywhere on the row reports the event id.
 */
package com.telraren.events.view

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.Event
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showFriendIcons
import app.kotlin.util.DimensionUtils
import app.ui.binding.HeaderItemBinding

class PopularEventViewHolder(private val binding: HeaderItemBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(event: Event, onItemClickListener: (Long) -> Unit) {
        //avatar
        Glide.with(itemView)
             .load(event.mainExperience?.png)
             .placeholder(R.drawable.ic_experience_placeholder)
             .error(R.drawable.ic_experience_placeholder)
             .into(binding.avatarImage)

        //name
        binding.nameText.text = event.name

        //subtitle
        binding.subtitleText.text = event.mainExperience?.name

        //friends
        val friendsNo = event.participants?.friends?.size ?: 0
        val photos = event.participants?.friendsPhotosUrlList
        binding.headerBar.root.showFriendIcons(photos, friendsNo)

        //participants number
        val participants = event.participants?.friends?.size ?: 0
        val friendsNumber = event.participants?.totalNo ?: 0
        val participantsNumberTextView = binding.headerBar.participantsNumber
        // Hidden when neither part below would have text. It is set on every bind, so a recycled
        // row does not keep the previous visibility.
        participantsNumberTextView.visibility =
                if (participants > 3 || friendsNumber > 0) View.VISIBLE else View.GONE

        var participantsCharSequence: CharSequence = ""
        if (participants > 3) {
            val participantsFormatted = DimensionUtils.formatCount(participants - 3)
            val participantsFormat = itemView.context.getString(R.string.friends_number_label)
            val participantsStr = String.format(participantsFormat, participantsFormatted)
            val participantsBuilder = SpannableStringBuilder(participantsStr)
            // The end index reduces to the formatted count's length plus one, so bold covers the
            // start of the string. A formatted count "12" bolds the first 3 characters.
            participantsBuilder.setSpan(StyleSpan(Typeface.BOLD),
                                        0,
                                        participantsStr.length - (participantsStr.length - participantsFormatted.length - 1),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            participantsCharSequence = participantsBuilder
        }
        var friendsCharSequence: CharSequence = ""
        if (friendsNumber > 0) {
            val friendsFormatted = DimensionUtils.formatCount(friendsNumber)
            val friendsFormat = itemView.context.getString(R.string.participants_number_label)
            val friendsStr = String.format(friendsFormat, friendsFormatted)
            val friendsBuilder = SpannableStringBuilder(friendsStr)
            // The end index reduces to the formatted count's length, so bold covers exactly that
            // many leading characters, for example 2 for "15".
            friendsBuilder.setSpan(StyleSpan(Typeface.BOLD),
                                   0,
                                   friendsStr.length - (friendsStr.length - friendsFormatted.length),
                                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            friendsCharSequence = friendsBuilder
        }
        // Picks whichever part is non-empty, or joins both with " • ". TextUtils.concat keeps each
        // part's bold span. If both are empty, the text is empty and the view was already hidden.
        participantsNumberTextView.text =
                if (participantsCharSequence.isEmpty()) friendsCharSequence
                else if (friendsCharSequence.isEmpty()) participantsCharSequence
                else TextUtils.concat(participantsCharSequence, " • ", friendsCharSequence)

        // Set again on every bind, so the id reported is always the event bound last.
        itemView.setSafeOnClickListener {
            onItemClickListener(event.id)
        }
    }

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
