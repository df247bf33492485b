/*
 * Shows a paged list of roadmap activity items of four kinds in one RecyclerView. getItemViewType
 * maps each item's class to a number from 0 to 3. onCreateViewHolder builds the holder for that
 * number, and onBindViewHolder casts both holder and item back to the kind it expects, so all
 * three methods must agree on the mapping. List updates are diffed by ActivityDiffCallback.
 */
package app.roadmap

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.kotlin.util.DimensionUtils
import app.ui.binding.DualListBinding
import app.ui.binding.MaterialCardBinding
import app.ui.binding.WalletHistoryItemBinding
import app.ui.binding.WishlistHeaderBinding
import app.ui.decoration.SpacingItemDecoration
import app.ui.experience.ExperienceAdapter
import com.telraren.R
import com.telraren.repositories.TelrarenRepository
import com.telraren.roadmap.model.UserActivity
import com.telraren.roadmap.model.UserActivityViewHolder
import com.google.android.material.card.MaterialCardView

class UserActivityAdapter(
    private val repository: TelrarenRepository,
    private val onClicked: () -> Unit
) : PagedListAdapter<UserActivity, RecyclerView.ViewHolder>(ActivityDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each branch casts the item to the kind that getItemViewType chose for this position, so
        // the item and the holder must match.
        val viewHolder = holder as UserActivityViewHolder
        val item = getItem(position)

        when (viewHolder) {

            is UserActivityViewHolder.Profile -> {
                viewHolder.bind(item as UserActivity.UserHistory, repository)
            }
            is UserActivityViewHolder.ExperienceViewHolder -> {
                val history = item as UserActivity.ExperienceHistory
                val binding = viewHolder.binding
                val context = binding.root.context
                // A new ExperienceAdapter replaces the previous one on every bind, with item sizes
                // of 95 dp and 80 dp converted to pixels.
                binding.firstRecycler.adapter = ExperienceAdapter(
                    context,
                    history.experiences,
                    history.totalEvents,
                    DimensionUtils.dpToPx(95),
                    DimensionUtils.dpToPx(80)
                )
                val recyclerView = binding.firstRecycler
                // Spacing is added only on the first bind of this list
                if (recyclerView.itemDecorationCount == 0) {
                    val smallMargin = recyclerView.context.resources.getDimension(R.dimen.margin_5).toInt()
                    val mediumMargin = recyclerView.context.resources.getDimension(R.dimen.margin_10).toInt()
                    val largeMargin = recyclerView.context.resources.getDimension(R.dimen.margin_20).toInt()
                    recyclerView.addItemDecoration(
                        SpacingItemDecoration(
                            smallMargin,
                            mediumMargin,
                            smallMargin,
                            largeMargin,
                            largeMargin,
                            0,
                            largeMargin
                        )
                    )
                }
            }
            is UserActivityViewHolder.HeaderViewHolder -> {
                val header = item as UserActivity.HeaderItem
                val horizontalPadding = DimensionUtils.dpToPx(20)
                val verticalPadding = DimensionUtils.dpToPx(15)
                val binding = viewHolder.binding
                val root = binding.root
                // Background and padding are reapplied on every bind, so a reused holder always
                // ends up with the header look.
                root.background = ContextCompat.getDrawable(root.context, R.drawable.shape_gradient_top_30_percent)
                binding.root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                val context = viewHolder.itemView.context
                val titleRes = header.label
                val count = header.count
                // A zero count uses the plain string, otherwise the plural form
                val text = if (count == 0) context.getString(titleRes)
                else context.resources.getQuantityString(titleRes, count, count)
                binding.titleText.text = text
            }
            is UserActivityViewHolder.Event -> {
                val event = item as UserActivity.EventItem
                // The click callback is attached before the history is bound, so the holder has it
                // as soon as its content is shown.
                viewHolder.onClick = onClicked
                viewHolder.historyViewHolder.bindHistory(event.userHistory)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // These numbers are the ones getItemViewType returns, and any other number falls through
        // to the event holder.
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_activity_profile, parent, false)
                // missingId always holds the ID being checked, so the exception names the first
                // absent view. For example, if photo is found but rainbowOval is not, the message
                // names rainbowOval.
                var missingId = R.id.photo
                val photo = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.photo)
                if (photo != null) {
                    missingId = R.id.rainbowOval
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.rainbowOval) != null) {
                        missingId = R.id.youWentToLabel
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.youWentToLabel) != null) {
                            missingId = R.id.youWentToValue
                            val youWentToValue =
                                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.youWentToValue)
                            if (youWentToValue != null) {
                                // rainbowOval and youWentToLabel are only checked for presence;
                                // only the card, photo and youWentToValue go into the binding.
                                return UserActivityViewHolder.Profile(
                                    MaterialCardBinding(view as MaterialCardView, photo, youWentToValue)
                                )
                            }
                        }
                    }
                }
                // This is reached only when one of the required views above is absent.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_activity_experiences, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The layout's root is itself the RecyclerView, so the same view fills both slots
                // of DualListBinding.
                val recyclerView = view as RecyclerView
                UserActivityViewHolder.ExperienceViewHolder(
                    DualListBinding(recyclerView, recyclerView)
                )
            }
            2 -> UserActivityViewHolder.HeaderViewHolder(
                WishlistHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                )
            )

            else -> UserActivityViewHolder.Event(
                WalletHistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not one of the three named kinds, including a null placeholder, gets
        // type 3.
        return when (getItem(position)) {

            is UserActivity.UserHistory -> 0
            is UserActivity.ExperienceHistory -> 1
            is UserActivity.HeaderItem -> 2
            else -> 3
        }
    }

    /**
     * Rows are matched by id and redrawn only when key changes. An item with the same id but a new
     * key is rebound in place rather than removed and inserted.
     */
    class ActivityDiffCallback : DiffUtil.ItemCallback<UserActivity>() {
        override fun areItemsTheSame(oldItem: UserActivity, newItem: UserActivity): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: UserActivity, newItem: UserActivity): Boolean {
            return oldItem.key == newItem.key
        }
    }
}
