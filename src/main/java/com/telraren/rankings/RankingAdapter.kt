/*
 * Binds a list of ranked users to RecyclerView rows, diffing successive lists by user id and
 * equality. onCreateViewHolder inflates item_ranking and builds a GlowLabelBinding by hand,
 * failing if any required child is absent. onBindViewHolder then styles each row by position (the
 * highlighted row, the top three, the rest) and fills in name, location, rank, coins, level, an
 * optional rank title badge and an image looked up by photoKey through PhotoKeyMemoryCache with
 * the repository.
 */
package com.telraren.rankings

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.GlowLabelBinding
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.repositories.TelrarenRepository
import com.telraren.ui.custom.GlowBorderTextView
import app.ranking.RankedUser

/**
 * highlightPosition is compared with the position on every bind, so a new value only shows on rows
 * bound after it is set; a negative value matches no row.
 */
class RankingAdapter(private val repository: TelrarenRepository, internal var highlightPosition: Int) :
    ListAdapter<RankedUser, RankingAdapter.RankedUserViewHolder>(DiffCallback) {

    inner class RankedUserViewHolder(val binding: GlowLabelBinding) :
        RecyclerView.ViewHolder(binding.root)

    object DiffCallback : DiffUtil.ItemCallback<RankedUser>() {
        /**
         * Rows count as the same item when userId matches, so a user whose coins or rank change is
         * updated in place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: RankedUser, newItem: RankedUser): Boolean =
            oldItem.userId == newItem.userId

        /**
         * Contents are compared with ==, so the row is rebound whenever equals reports any
         * difference.
         */
        override fun areContentsTheSame(oldItem: RankedUser, newItem: RankedUser): Boolean =
            oldItem == newItem
    }

    override fun onBindViewHolder(holder: RankedUserViewHolder, position: Int) {
        val rankedUser = getItem(position)
        val binding = holder.binding

        // highlightPosition is checked before the podium cases, so it wins over them; e.g. with
        // highlightPosition 1 the second row gets orange and 14sp instead of second_place_color.
        when (position) {
            highlightPosition -> {
                binding.root.background.alpha = 245 // ~96% opacity

                val color = ContextCompat.getColor(binding.root.context, R.color.orange)
                binding.glowLabel.displayColor = color
                binding.rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            0 -> {
                binding.root.background.alpha = 245 // ~96% opacity

                val color = ContextCompat.getColor(binding.root.context, R.color.first_place_color)
                binding.glowLabel.displayColor = color
                binding.rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            1 -> {
                binding.root.background.alpha = 215 // ~84% opacity

                val color = ContextCompat.getColor(binding.root.context, R.color.second_place_color)
                binding.glowLabel.displayColor = color
            }
            2 -> {
                binding.root.background.alpha = 195 // ~76% opacity

                val color = ContextCompat.getColor(binding.root.context, R.color.third_place_color)
                binding.glowLabel.displayColor = color
            }
            else -> {
                binding.root.background.alpha = 155 // ~61% opacity

                val color = ContextCompat.getColor(binding.root.context, R.color.orange)
                binding.glowLabel.displayColor = color
            }
        }
        binding.subtitleText.text = rankedUser.userName
        // Shows "city, country", leaving out a part the server does not know.
        binding.titleText.text = listOf<String?>(rankedUser.city, rankedUser.country).filterNot { it.isNullOrBlank() }.joinToString(", ")
        binding.rightText.text = rankedUser.rank.toString()

        binding.glowLabel.apply {
            text = rankedUser.totalCoins.toString()
            // Make sure it redraws with the new text
            invalidate()
        }

        // The level is converted to a string and passed as the format argument of road_map_level.
        binding.valueText.text =
            binding.root.context.getString(R.string.road_map_level, rankedUser.level.toString())

        val rankTitle = rankedUser.rankTitle

        val rankIcon = binding.badgeIcon
        // With a rank title the info row is shown and filled with its name and png; without one
        // the row is hidden, so a recycled row does not show a previous user's badge.
        rankTitle?.let { rankTitle ->
            binding.infoRow.visibility = View.VISIBLE
            binding.leftText.text = rankTitle.name
            Glide.with(rankIcon).load(rankTitle.png).centerInside().into(rankIcon)
        } ?: run {
            binding.infoRow.visibility = View.GONE
        }

        // Looks up the URL for photoKey through the cache and repository; the callback loads
        // photoUrl?.signedUrl, which is null when photoUrl is null, into this holder's arrowIcon.
        PhotoKeyMemoryCache.getPhotoUrlByPhotoKey(
            repository,
            rankedUser.photoKey,
            { photoUrl ->
                Glide.with(holder.binding.arrowIcon).load(photoUrl?.signedUrl).into(holder.binding.arrowIcon)
            }
        )
    }

    /**
     * Each required child is looked up in turn, and the first null lookup ends the chain and falls
     * through to the throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankedUserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ranking, parent, false)
        // Look up every required child; the id of the first missing one is reported
        var missingId = R.id.coins
        val coins = ViewBindings.findChildViewById<GlowBorderTextView>(view, R.id.coins)
        if (coins != null) {
            // missingId is moved to the next id before each lookup, so at the throw it names the
            // view that failed; e.g. if coins and level exist but location does not, it still
            // holds R.id.location.
            missingId = R.id.level
            val level = ViewBindings.findChildViewById<TextView>(view, R.id.level)
            if (level != null) {
                missingId = R.id.location
                val location = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.location)
                if (location != null) {
                    missingId = R.id.name
                    val name = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.name)
                    if (name != null) {
                        missingId = R.id.profilePicture
                        val profilePicture =
                            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.profilePicture)
                        if (profilePicture != null) {
                            missingId = R.id.rankContainer
                            val rankContainer =
                                ViewBindings.findChildViewById<LinearLayout>(view, R.id.rankContainer)
                            if (rankContainer != null) {
                                missingId = R.id.rankIcon
                                val rankIcon =
                                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.rankIcon)
                                if (rankIcon != null) {
                                    missingId = R.id.rankName
                                    val rankName = ViewBindings.findChildViewById<TextView>(view, R.id.rankName)
                                    if (rankName != null) {
                                        missingId = R.id.smallRank
                                        val smallRank =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.smallRank)
                                        if (smallRank != null) {
                                            // The root must be a ConstraintLayout, otherwise this
                                            // cast throws ClassCastException before any holder is
                                            // created.
                                            val binding = GlowLabelBinding(
                                                view as ConstraintLayout, coins, level, location, name,
                                                profilePicture, rankContainer, rankIcon, rankName, smallRank
                                            )
                                            return RankedUserViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns missingId into its
        // full resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
