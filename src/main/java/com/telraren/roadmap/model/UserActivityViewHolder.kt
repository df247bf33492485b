/*
 * Holds the RecyclerView view holders for the activity list, all sharing one open base so an
 * adapter can handle them as one type. Only the user summary holder binds data itself. It resolves
 * a photo key to a signed URL, loads the avatar through Glide, and writes a pluralised count with
 * the number tinted yellow. The event holder forwards clicks from an inner HistoryViewHolder to a
 * callback that can be set after construction.
 */
package com.telraren.roadmap.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DualListBinding
import app.ui.binding.MaterialCardBinding
import app.ui.binding.WalletHistoryItemBinding
import app.ui.binding.WishlistHeaderBinding
import glideoptions.GlideOptionsFactory
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.repositories.TelrarenRepository
import wallet.history.ui.HistoryViewHolder

open class UserActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    class HeaderViewHolder(val binding: WishlistHeaderBinding) : UserActivityViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class Profile(val binding: MaterialCardBinding) :
        UserActivityViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }

        fun bind(data: UserActivity.UserHistory, telrarenRepository: TelrarenRepository) {
            val context = binding.root.context
            // Nothing is loaded when the user or its photo key is null; the medium key is
            // preferred, then large, then small.
            data.user?.photoKey?.apply {
                PhotoKeyMemoryCache.getPhotoUrl(telrarenRepository, mediumPhotoKey ?: largePhotoKey ?: smallPhotoKey) {
                    // Runs in the cache's callback; the same portrait drawable serves as the
                    // placeholder while loading and as the error image.
                    val requestBuilder = Glide.with(context).asBitmap()
                        .load(it?.signedUrl)
                        .error(R.drawable.ic_portrait)
                        .placeholder(R.drawable.ic_portrait)
                        .apply(GlideOptionsFactory.create())
                    requestBuilder.into(
                        AvatarImageTarget(
                            this@Profile,
                            context,
                            binding.iconImage
                        )
                    )
                }
            }

            // totalEvents is passed twice: once to pick the plural form, once as the format
            // argument.
            binding.titleText.text = context.resources.getQuantityString(
                R.plurals.went_to_experiences,
                data.totalEvents,
                data.totalEvents
            ).let {
                val spannable = SpannableString(it)
                val yellow = context.getColor(R.color.app_yellow)
                // The span covers as many leading characters as the count has digits; for 12 it
                // colours characters 0 to 2. It lines up with the number only when the formatted
                // text begins with it.
                spannable.setSpan(
                    ForegroundColorSpan(yellow),
                    0,
                    data.totalEvents.toString().length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannable
            }
        }
    }

    class ExperienceViewHolder(val binding: DualListBinding) : UserActivityViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class Event(binding: WalletHistoryItemBinding) : UserActivityViewHolder(binding.root) {
        var onClick: (() -> Unit)? = null
        /**
         * The lambda reads onClick at click time, so a callback assigned after construction is
         * used, and a null callback makes the click do nothing.
         */
        val historyViewHolder = HistoryViewHolder(binding) {
            onClick?.invoke()
        }

        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
