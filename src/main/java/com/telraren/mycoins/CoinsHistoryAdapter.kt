/*
 * Shows a coins history list in a RecyclerView. Position 0 is a summary header with unused coins,
 * rank and total coins, and every later position is a history row that shows either a purchase or
 * a completed level. getItemViewType picks the header type only for position 0, and
 * onCreateViewHolder inflates the matching layout and wraps its looked-up child views in a
 * binding. onBindViewHolder branches first on the holder class and then on the item class. Colored
 * and bold runs are built with SpannableString spans whose ranges come from indexOf on the
 * formatted text, and user actions are passed out through the four constructor lambdas.
 */
package com.telraren.mycoins

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.ui.binding.GlowTextItemBinding
import app.ui.binding.TextStatsBinding

import coins.history.model.CoinHistoryHeaderModel
import coins.history.model.CoinHistoryPurchase
import coins.history.model.CoinsHistoryLevel
import coins.history.model.CoinsListItem

import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.ui.custom.GlowBorderTextView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Takes the click callbacks: totalCoinsClicked gets the header's rank, and purchaseClicked and
 * levelClicked get the item bound to the tapped row.
 */
class CoinsHistoryAdapter(
    private val exclusiveClicked: () -> Unit,
    private val totalCoinsClicked: (rank: Int) -> Unit,
    private val purchaseClicked: (CoinHistoryPurchase) -> Unit,
    private val levelClicked: (CoinsHistoryLevel) -> Unit,
) : ListAdapter<CoinsListItem, RecyclerView.ViewHolder>(HistoryDiffCallback) {

    /**
     * Hands DiffUtil's identity and content checks to the items themselves, so each CoinsListItem
     * subtype decides what counts as the same entry when a new list is submitted.
     */
    object HistoryDiffCallback : DiffUtil.ItemCallback<CoinsListItem>() {
        override fun areItemsTheSame(oldItem: CoinsListItem, newItem: CoinsListItem): Boolean {
            return oldItem.areItemsTheSame(newItem)
        }

        override fun areContentsTheSame(oldItem: CoinsListItem, newItem: CoinsListItem): Boolean {
            return oldItem.areContentsTheSame(newItem)
        }
    }

    /**
     * onBindViewHolder casts the position-0 item to CoinHistoryHeaderModel, so every submitted
     * list must start with the header model.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            CoinSummaryViewHolder.headerViewType
        else
            1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CoinHistoryViewHolder) {
            // The when has no else branch, so an item that is neither a purchase nor a level
            // leaves the recycled row's views as they were.
            when (val item = getItem(position)) {
                is CoinHistoryPurchase -> {
                    holder.binding.priceText.apply {
                        // The plural form is chosen by coinsReward, which is also the format
                        // argument; for example, 1 selects the singular entry.
                        val coins = holder.binding.root.context.resources.getQuantityString(
                            R.plurals.bonus_points,
                            item.coinsReward,
                            item.coinsReward
                        )
                        // The plural form is chosen by numberOfTickets, and the arguments are the
                        // count, the item name and the coins text, so the spans below can find
                        // each of them in the result.
                        val name = holder.binding.root.context.resources.getQuantityString(
                            R.plurals.you_bough_ticket_bonus,
                            item.numberOfTickets,
                            item.numberOfTickets,
                            item.name,
                            coins
                        )
                        val builder = SpannableString(name)
                        // Both lookups take the first occurrence, and both values must appear in
                        // the formatted text, because -1 would give setSpan an invalid range.
                        val startIndex = name.indexOf(item.name)
                        val coinsStartIndex = name.indexOf(coins)
                        if (item.numberOfTickets > 1) {
                            val count = item.numberOfTickets.toString()
                            // The count is found by its first occurrence anywhere in the text, so
                            // the same digits appearing earlier, for example in the item name,
                            // would be matched instead.
                            val countStartIndex = builder.indexOf(count)

                            builder.setSpan(
                                ForegroundColorSpan(holder.pinkColor),
                                countStartIndex - 1,
                                count.length + countStartIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            builder.setSpan(
                                CoinHistoryViewHolder.TypefaceSpan(holder.boldTypeface),
                                countStartIndex - 1,
                                count.length + countStartIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                        // The name spans cover exactly item.name's length from its first match; a
                        // name of length 5 found at index 12 covers 12 up to 17, exclusive.
                        builder.setSpan(
                            ForegroundColorSpan(holder.pinkColor),
                            startIndex,
                            item.name.length + startIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        builder.setSpan(
                            CoinHistoryViewHolder.TypefaceSpan(holder.boldTypeface),
                            startIndex,
                            item.name.length + startIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The coins spans run from the start of the coins text to the end of the
                        // string, so any translated text after the coins is also yellow and bold.
                        builder.setSpan(
                            ForegroundColorSpan(holder.yellowColor),
                            coinsStartIndex,
                            builder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            CoinHistoryViewHolder.TypefaceSpan(holder.boldTypeface),
                            coinsStartIndex,
                            builder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        text = builder
                    }
                    // This is cleared because holders are reused, and a level row writes its level
                    // message into this view.
                    holder.binding.countText.text = ""
                    // This gives the weekday name and 24-hour time, such as "Monday 14:05", and it
                    // treats purchaseTime as milliseconds since the epoch.
                    holder.binding.ratingText.text = SimpleDateFormat(
                        "EEEE HH:mm",
                        Locale.getDefault()
                    ).format(
                        Date(item.purchaseTime.toLong())
                    )
                    // Purchase rows show the photo and hide the level title, the reverse of level
                    // rows, so a recycled view switches correctly.
                    holder.binding.iconImage.isVisible = true
                    holder.binding.titleText.isVisible = false

                    // This takes the first non-null URL, trying the small, medium and large photo
                    // in that order.
                    val imageUrl = arrayOf(
                        item.photoKey.smallPhotoUrl,
                        item.photoKey.mediumPhotoUrl,
                        item.photoKey.largePhotoUrl
                    ).firstNotNullOfOrNull {
                        it
                    }

                    if (imageUrl != null) {
                        // The corner radius is 10dp turned into pixels and cut down to an Int, for
                        // example 20 at density 2.0. The placeholder shows while loading and on
                        // failure.
                        Glide.with(holder.binding.iconImage)
                            .load(imageUrl)
                            .placeholder(R.drawable.ic_user_placeholder)
                            .error(R.drawable.ic_user_placeholder)
                            .transform(
                                CenterCrop(),
                                RoundedCornersTransformation(
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        10f,
                                        holder.binding.root.context.resources.displayMetrics
                                    ).toInt(), 0
                                )
                            )
                            .into(holder.binding.iconImage)
                    }
                    // The listener is replaced on every bind, so a tap always reports the item
                    // currently bound to this holder.
                    holder.binding.root.setSafeOnClickListener {
                        purchaseClicked.invoke(item)
                    }
                }

                is CoinsHistoryLevel -> {
                    holder.binding.priceText.apply {
                        // The spans start at the first place where the reward number, as text,
                        // appears in the formatted title and run to the end. For example, a reward
                        // of 50 is matched at the first "50".
                        val name = holder.binding.root.context.getString(R.string.level_title, item.coinsReward)
                        val builder = SpannableString(name)
                        val startIndex = name.indexOf(item.coinsReward.toString())
                        builder.setSpan(
                            ForegroundColorSpan(holder.yellowColor),
                            startIndex,
                            builder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            CoinHistoryViewHolder.TypefaceSpan(holder.boldTypeface),
                            startIndex,
                            builder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        text = builder
                    }

                    holder.binding.countText.text = item.levelMessage
                    holder.binding.ratingText.text = SimpleDateFormat(
                        "EEEE HH:mm",
                        Locale.getDefault()
                    ).format(
                        Date(item.completedTime.toLong())
                    )
                    // Level rows hide the photo and show the level number, formatted with
                    // double_digit_format, in titleText.
                    holder.binding.iconImage.isGone = true
                    holder.binding.titleText.isVisible = true
                    holder.binding.titleText.text =
                        String.format(holder.doubleDigitFormat, item.levelNumber)
                    holder.binding.root.setOnClickListener {
                        levelClicked.invoke(item)
                    }
                }

            }
        } else if (holder is CoinSummaryViewHolder) {
            // This cast relies on position 0 being the only header position and the list starting
            // with the header model.
            val item = getItem(position) as CoinHistoryHeaderModel
            holder.binding.text.text = item.unusedCoins.toString()
            holder.binding.label.text = item.rank.toString()
            holder.binding.glowText.text = item.totalCoins.toString()
            // This asks the custom glow view to redraw after its text changes.
            holder.binding.glowText.invalidate()
            // The exclusive button reports a plain click. Tapping the container passes the
            // header's rank to totalCoinsClicked.
            holder.binding.linearLayout.setOnClickListener {
                exclusiveClicked.invoke()
            }
            holder.binding.container.setSafeOnClickListener {
                totalCoinsClicked.invoke(item.rank)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header type is 0, and getItemViewType returns 1 for every other position, which
        // falls into the else branch.
        if (viewType == CoinSummaryViewHolder.headerViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_coins_header, parent, false)
            // Lookups whose results are not kept still check that the view exists; if one is
            // missing, requireChildView throws with the resource name.
            view.requireChildView<AppCompatImageView>(R.id.coinsBalanceIcon)
            view.requireChildView<TextView>(R.id.coinsBalanceLabel)
            val coinsBalanceValue = view.requireChildView<TextView>(R.id.coinsBalanceValue)
            val constraintLayout = view.requireChildView<ConstraintLayout>(R.id.constraintLayout)
            view.requireChildView<ConstraintLayout>(R.id.currentBalanceContainer)
            val exclusiveButton = view.requireChildView<LinearLayout>(R.id.exclusiveButton)
            view.requireChildView<AppCompatTextView>(R.id.rankLabel)
            val roadMapUserSmallRank =
                view.requireChildView<AppCompatTextView>(R.id.roadMapUserSmallRank)
            view.requireChildView<AppCompatTextView>(R.id.totalCoinsLabel)
            val userCoins = view.requireChildView<GlowBorderTextView>(R.id.userCoins)
            // The inflated root is cast to ConstraintLayout, so the header layout's root must be
            // one. The binding constructor arguments must follow its parameter order.
            return CoinSummaryViewHolder(
                GlowTextItemBinding(
                    view as ConstraintLayout,
                    coinsBalanceValue,
                    constraintLayout,
                    exclusiveButton,
                    roadMapUserSmallRank,
                    userCoins
                )
            )
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_coins_history, parent, false)
            view.requireChildView<Barrier>(R.id.leftBarrier)
            val level = view.requireChildView<AppCompatTextView>(R.id.level)
            val profilePicture = view.requireChildView<AppCompatImageView>(R.id.profilePicture)
            view.requireChildView<AppCompatImageView>(R.id.rightArrow)
            val subTitle = view.requireChildView<AppCompatTextView>(R.id.subTitle)
            val timeStamp = view.requireChildView<AppCompatTextView>(R.id.timeStamp)
            val title = view.requireChildView<AppCompatTextView>(R.id.title)
            // As with the header, the row layout's root must be a ConstraintLayout, and the child
            // views are passed in the binding's parameter order.
            return CoinHistoryViewHolder(
                TextStatsBinding(
                    view as ConstraintLayout,
                    level,
                    profilePicture,
                    subTitle,
                    timeStamp,
                    title
                )
            )
        }
    }

    // Looks up a child view of an inflated row and fails with the view's resource name if it is missing.
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Holds a purchase or level row. It reads the colors, bold font and level-number format once
     * per holder instead of on every bind.
     */
    class CoinHistoryViewHolder(val binding: TextStatsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val itemViewType: Int = 0
        }

        val pinkColor = ContextCompat.getColor(binding.root.context, R.color.pink)
        val yellowColor = ContextCompat.getColor(binding.root.context, R.color.app_yellow)
        // getFont can return null; TypefaceSpan then sets a null typeface on the paint.
        val boldTypeface = ResourcesCompat.getFont(binding.root.context, R.font.montserrat_bold)
        val doubleDigitFormat: String =
            binding.root.context.getString(R.string.double_digit_format)

        // As a MetricAffectingSpan it changes both measuring and drawing, so the text width is
        // worked out with the same bold glyphs that are drawn.
        class TypefaceSpan(private val typeface: Typeface?) :
            MetricAffectingSpan() {
            override fun updateDrawState(tp: TextPaint) {
                apply(tp)
            }

            override fun updateMeasureState(paint: TextPaint) {
                apply(paint)
            }

            // This replaces the paint's whole typeface instead of adding a bold style to the
            // current one.
            private fun apply(paint: TextPaint) {

                paint.typeface = typeface
            }

        }

    }

    /**
     * Holds the header row. Its type constant 0 is what getItemViewType returns for position 0.
     */
    class CoinSummaryViewHolder(val binding: GlowTextItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val headerViewType: Int = 0
        }
    }

}
