/*
 * Feeds the home screen's RecyclerView from a paged list of HomeListItem rows, turning each sealed
 * subtype into its own view type, view holder and binding. A row's type is chosen in
 * getItemViewType, its holder is built in onCreateViewHolder and filled in onBindViewHolder, which
 * casts the item back to the subtype that type stands for. The constructor callbacks are handed to
 * the holders or called from bind lambdas. A mutable network state adds one trailing loading row
 * beyond the paged items, and setState sends the insert, remove or change notices that keep
 * getItemCount and the view in step. Paged updates are diffed by each item's itemId and
 * contentHash.
 */
package com.telraren.events.home.adapters

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.events.home.NetworkState
import com.telraren.events.home.Status
import com.telraren.events.model.Event
import com.telraren.events.model.EventBanner
import com.telraren.events.model.ExperienceType
import com.telraren.events.view.EventCardViewHolder
import app.ui.binding.IconTitleBinding
import decoration.SpacingItemDecoration
import app.checkout.OffsetPageTransformer

/**
 * The adapter calls the constructor callbacks only from listeners it wires into its holders or
 * bind lambdas, so each one runs only in response to a tap on a row.
 */
class HomeEventsAdapter(
    private val experienceTypeCheckedListener: ExperienceTypesAdapter.ExperienceTypesListener,
    private val onEventClicked: (Long) -> Unit,
    private val onDeepLinkClicked: (String) -> Unit,
    private val onEventFavoriteClicked: (Event, Int) -> Unit,
    private val onGoToPermissionSettingsClicked: () -> Unit,
    private val onCloseClicked: () -> Unit
) : PagedListAdapter<HomeEventsAdapter.HomeListItem, RecyclerView.ViewHolder>(HomeEventsAdapter.HomeListItemDiffCallback()) {

    /**
     * No loading row exists unless this equals NetworkState.running. Assigning the field directly
     * skips the notifications that setState sends, so the RecyclerView would not learn that the
     * row count changed.
     */
    @JvmField
    var state: NetworkState? = null
    /**
     * Dispatches on the holder's class, not on the view type, and casts the item at this position
     * to the subtype that getItemViewType mapped to that holder. Top header, view-all and
     * location-permission holders get nothing here: they are fully set up when created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is EventBannersViewHolder -> {
                val homeListItem = getItem(position) as HomeListItem.EventBannersListItem
                holder.bannersAdapter.submitList(homeListItem.eventBanners)
            }
            holder is ExperienceTypesViewHolder -> {
                val homeListItem = getItem(position) as HomeListItem.ExperienceTypesListItem
                holder.itemView.setBackgroundResource(R.drawable.shape_gradient_top_30_percent)

                // The listener is replaced on every bind because the holder may be recycled
                // between rows.
                holder.experienceTypesAdapter.listener = ExperienceTypeListener(holder)
                holder.experienceTypesAdapter.submitList(homeListItem.experienceTypes)
            }
            holder is EventCardViewHolder -> {
                val homeListItem = getItem(position) as HomeListItem.EventListItem
                // The position is read from the holder at tap time. The row is refreshed before the
                // callback receives the event and that position.
                holder.bind(homeListItem.event, onEventClicked) {
                    // adapterPosition is NO_POSITION while the holder is detached or removed, and
                    // then the tap is dropped. Reading it inside the lambda rather than capturing
                    // the bind-time position keeps the index right after earlier rows were
                    // inserted or removed.
                    val currentPosition = holder.adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(currentPosition)
                        onEventFavoriteClicked(it, currentPosition)
                    }
                }
            }
            holder is NoExperiencesViewHolder -> {
                val context = holder.textView.context
                with(holder.textView) {
                    // The label is put into the message template, and then its first occurrence in
                    // the result is coloured. Example: label "X" in template "No %s here" gives
                    // "No X here", so start is 3 and the span covers index 3 up to 4.
                    val searchStringWhole = resources.getString(R.string.no_experiences_found_label)
                    val description = resources.getString(R.string.no_experience_found_message)
                    val descriptionFormatted = description.format(
                        searchStringWhole
                    )
                    val spannable = SpannableString(descriptionFormatted)
                    val start = spannable.indexOf(
                        searchStringWhole
                    )
                    // indexOf gives -1 when the label is not found in the formatted text, for
                    // example when the template has no placeholder. The message is then shown
                    // without any colour.
                    if (start > -1) {


                        val colorSpan =
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.app_yellow
                                )
                            )
                        spannable.setSpan(
                            colorSpan,
                            start,
                            start + searchStringWhole.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    text = spannable
                }

            }
            holder is LoadingViewHolder -> {
                // The loading row exists whenever the state equals NetworkState.running, but its
                // animation is only visible while the status reads RUNNING.
                holder.loadingView.isVisible = state?.status == Status.RUNNING
            }
            holder is LocationSearchViewHolder -> {
                val homeListItem = getItem(position) as HomeListItem.LocationSearchListItem
                val binding = holder.binding

                // Each branch sets the background, the title and the end icon together, so a
                // recycled holder never keeps a mix of an earlier state's look.
                when (homeListItem.state) {
                    Status.SUCCESS -> {
                        holder.itemView.setBackgroundResource(R.drawable.shape_rounded_12_primary_dark_50_op_stroke_green)
                        binding.title.text = holder.itemView.resources.getString(
                            R.string.msg_check_experiences_by_gps
                        )
                        // A holder last bound as RUNNING still carries the endless rotation
                        // started below, so it must be cleared or the check icon would keep
                        // spinning.
                        binding.endIcon.clearAnimation()
                        binding.endIcon.setImageResource(R.drawable.ic_check_glow)
                    }
                    Status.FAILED -> {
                        holder.itemView.setBackgroundResource(R.drawable.shape_rounded_12_primary_dark_50_op_stroke_red)
                        binding.title.text = holder.itemView.resources.getString(
                            R.string.msg_cannot_find_gps_location
                        )
                        // Cleared for the same reason as in the SUCCESS branch, so the clear icon
                        // does not spin.
                        binding.endIcon.clearAnimation()
                        binding.endIcon.setImageResource(R.drawable.ic_clear)
                    }
                    Status.RUNNING -> {
                        holder.itemView.setBackgroundResource(R.drawable.shape_rounded_12_primary_dark_50_op)
                        binding.title.text = holder.itemView.resources.getString(
                            R.string.msg_fetch_experiences_by_gps
                        )
                        binding.endIcon.setImageResource(R.drawable.ic_loading)
                        val rotation =
                            AnimationUtils.loadAnimation(
                                holder.itemView.context,
                                R.anim.rotation_loading
                            )
                        // INFINITE replaces the repeat count from the animation resource, so the
                        // spinner runs until a later SUCCESS or FAILED bind clears it.
                        rotation.repeatCount = Animation.INFINITE
                        binding.endIcon.startAnimation(rotation)
                    }
                }

                // The close icon is hidden while the search runs and shown once it has succeeded
                // or failed.
                binding.startIcon.isVisible = homeListItem.state != Status.RUNNING
                binding.startIcon.setOnClickListener { holder.onCloseClicked() }

            }

        }
    }

    /**
     * Builds a holder for each view type that getItemViewType can return. The loading-row type
     * comes from the adapter's state, not from an item, and any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View
        return when (viewType) {
            TopHeaderViewHolder.viewType -> {
                // The header is a bare Space as tall as the home top bar, so the first real row
                // starts below the bar. It is tagged with a string resource so that other code can
                // look it up by that tag.
                val view = Space(parent.context)
                val height = parent.resources.getDimension(R.dimen.home_top_bar_height)

                view.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height.toInt()
                )
                view.tag = view.resources.getString(R.string.view_top_header_tag)
                TopHeaderViewHolder(view)
            }
            EventBannersViewHolder.viewType -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_event_banners, parent, false)
                EventBannersViewHolder(view, onEventClicked, onDeepLinkClicked)
            }
            ExperienceTypesViewHolder.viewType -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_experience_types, parent, false)
                ExperienceTypesViewHolder(
                    view,
                    experienceTypeCheckedListener
                )
            }
            EVENT_CARD_VIEW_TYPE -> {
                EventCardViewHolder.Factory.create(
                    parent,
                    false
                )
            }
            NoExperiencesViewHolder.viewType -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_event_no_experiences, parent, false)
                NoExperiencesViewHolder(view)
            }
            ViewAllExperiencesViewHolder.viewType -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_event_view_all_experiences, parent, false)
                ViewAllExperiencesViewHolder(view)
            }
            LoadingViewHolder.viewType -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loading, parent, false)
                LoadingViewHolder(
                    view
                )
            }
            LocationPermissionViewHolder.viewType -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_location_permission, parent, false)
                LocationPermissionViewHolder(
                    view, onGoToPermissionSettingsClicked
                )
            }
            LocationSearchViewHolder.viewType -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_location_search, parent, false)
                // id of the first required child that could not be found
                var missingId = R.id.bannerText
                val bannerText = ViewBindings.findChildViewById<TextView>(view, R.id.bannerText)
                if (bannerText != null) {
                    missingId = R.id.closeButton
                    val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.closeButton)
                    if (closeButton != null) {
                        missingId = R.id.leftIcon
                        val leftIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.leftIcon)
                        if (leftIcon != null) {
                            // Returns straight from onCreateViewHolder. The root view must be a
                            // LinearLayout, or the cast throws.
                            return LocationSearchViewHolder(
                                IconTitleBinding(view as LinearLayout, bannerText, closeButton, leftIcon),
                                onCloseClicked
                            )
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> {
                // Also reached for the -1 that getItemViewType returns when the item at a position
                // is null.
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }


    /**
     * A null state and any state not equal to NetworkState.running both count as inactive.
     */
    fun isStateActive(): Boolean {
        return state != null && state == NetworkState.running
    }

    /**
     * Compares whether the loading row exists before and after the change. Going from active to
     * inactive removes the trailing row, going from inactive to active inserts it, and a change
     * while it stays active rebinds it.
     */
    fun setState(networkState: NetworkState?) {
        val previousState = this.state
        val previousExtraRow =
            isStateActive()
        this.state = networkState
        val newExtraRow = isStateActive()
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // super.getItemCount() counts only the paged items, so it is the index of the
                // trailing row. Example: with 10 items the row sits at index 10, whether it is
                // being inserted or removed.
                val super_notifyItemRemoved = super.getItemCount()
                notifyItemRemoved(super_notifyItemRemoved)
            } else {
                val super_notifyItemRemoved = super.getItemCount()
                notifyItemInserted(super_notifyItemRemoved)
            }
        } else if (newExtraRow && previousState != networkState) {
            // itemCount already includes the extra row here, so itemCount - 1 is the loading row.
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Made public so that outside callers can read rows. For positions not yet loaded it returns
     * null, as PagedList placeholders do.
     */
    public override fun getItem(position: Int): HomeListItem? = super.getItem(position)

    // one extra trailing row for the loading indicator while the state is active
    override fun getItemCount(): Int {
        return super.getItemCount() + (if (isStateActive()) 1 else 0)
    }

    /**
     * Only the last position can be the loading row, and only while the state is active. Every
     * other position takes its type from its item's subtype.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isStateActive() && position == itemCount - 1) {
            LoadingViewHolder.viewType
        } else {
            when (val homeListItem = getItem(position)) {
                is HomeListItem.TopHeaderListItem -> TopHeaderViewHolder.viewType
                is HomeListItem.EventBannersListItem -> EventBannersViewHolder.viewType
                is HomeListItem.ExperienceTypesListItem -> ExperienceTypesViewHolder.viewType
                is HomeListItem.EventListItem -> EVENT_CARD_VIEW_TYPE
                is HomeListItem.NoExperiencesListItem -> NoExperiencesViewHolder.viewType
                is HomeListItem.ViewAllExperiencesListItem -> ViewAllExperiencesViewHolder.viewType
                is HomeListItem.LocationPermissionListItem -> LocationPermissionViewHolder.viewType
                is HomeListItem.LocationSearchListItem -> LocationSearchViewHolder.viewType
                null -> -1
            }
        }
    }

    /**
     * Shows the banners in a ViewPager2 whose adapter lives as long as this holder.
     * onBindViewHolder only submits a new list to it.
     */
    class EventBannersViewHolder(
        view: View,
        onEventClicked: (Long) -> Unit,
        onDeepLinkClicked: (String) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val bannersAdapter = EventBannersAdapter(onEventClicked, onDeepLinkClicked)

        init {
            val bannersPager = view.findViewById<ViewPager2>(R.id.vp_events_banners)
            bannersPager.apply {
                adapter = bannersAdapter
                // Keeps one page on each side of the current one laid out.
                offscreenPageLimit = 1

                val pageMargin = resources.getDimension(R.dimen.margin_20).toInt()
                val pageMarginBottom = resources.getDimension(R.dimen.margin_10).toInt()
                val itemSpace = resources.getDimension(R.dimen.margin_20).toInt()
                addItemDecoration(
                    SpacingItemDecoration(
                        pageMargin, 0, pageMargin, pageMarginBottom, itemSpace
                    )
                )

                // The offset is the sum of two dimension resources in pixels and is passed on to
                // the page transformer.
                val offsetPx =
                    bannersPager.resources.getDimension(R.dimen.margin_16) + bannersPager.resources.getDimension(
                        R.dimen.margin_12
                    )
                setPageTransformer(OffsetPageTransformer(offsetPx))
            }
        }

        companion object {
            const val viewType = 1
        }
    }

    /**
     * Shows experience types in a horizontal list. Its adapter's listener is set in
     * onBindViewHolder, not from the listener given to this constructor.
     */
    class ExperienceTypesViewHolder(
        view: View,
        internal val experienceTypeCheckedListener:
        ExperienceTypesAdapter.ExperienceTypesListener
    ) :
        RecyclerView.ViewHolder(view) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_experience_types)
        val experienceTypesAdapter = ExperienceTypesAdapter()

        init {

            recyclerView.apply {
                layoutManager = LinearLayoutManager(
                    view.context, RecyclerView.HORIZONTAL, false
                )
                val typesPaddingHorizontal = resources.getDimension(R.dimen.margin_5).toInt()
                val paddingVertical = resources.getDimension(R.dimen.margin_20).toInt()
                val paddingBottom = resources.getDimension(R.dimen.margin_20).toInt()
                addItemDecoration(
                    SpacingItemDecoration(
                        typesPaddingHorizontal,
                        paddingBottom,
                        typesPaddingHorizontal,
                        paddingBottom,
                        paddingVertical,
                        paddingBottom,
                        paddingVertical
                    )
                )

                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                adapter = experienceTypesAdapter
            }
        }

        companion object {
            const val viewType = 2
        }
    }

    /**
     * Holds only the message TextView. The styled text is built on every bind.
     */
    class NoExperiencesViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val textView = view.findViewById<TextView>(R.id.tv_event_no_experiences)

        companion object {
            const val viewType = 4
        }
    }

    /**
     * The view types 0 to 8 must stay unique across all holders. The value 3, used for event
     * cards, is kept in EVENT_CARD_VIEW_TYPE.
     */
    class TopHeaderViewHolder(view: Space) : RecyclerView.ViewHolder(view) {
        companion object {

            const val viewType = 0
        }
    }

    class ViewAllExperiencesViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            const val viewType = 5
        }
    }

    /**
     * Wires the settings button and sets the HTML description once, at creation, since nothing
     * about this row changes on bind.
     */
    class LocationPermissionViewHolder(
        view: View,
        internal val onGoToPermissionSettingsClicked: () -> Unit
    ) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<View>(R.id.btn_goToSettings)
                .setOnClickListener { onGoToPermissionSettingsClicked() }
            val descriptionTextView = view.findViewById<TextView>(R.id.tv_permissionText)

            // On API 24 and up the framework Html.fromHtml with a mode flag is used, and below
            // that HtmlCompat. trim drops leading and trailing whitespace left after parsing.
            descriptionTextView.text =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        descriptionTextView.resources.getString(R.string.msg_location_permission_description),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    HtmlCompat.fromHtml(
                        descriptionTextView.resources.getString(R.string.msg_location_permission_description),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }).trim()
        }

        companion object {
            const val viewType = 7
        }
    }

    class LoadingViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val loadingView = view.findViewById<LottieAnimationView>(R.id.loadingView)

        companion object {
            const val viewType = 6
        }
    }

    /**
     * Receives a binding built by hand in onCreateViewHolder, together with the close callback
     * that the close icon calls on bind.
     */
    class LocationSearchViewHolder(
        val binding: IconTitleBinding,
        val onCloseClicked: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            const val viewType = 8
        }
    }

    /**
     * Every row type supplies an itemId, which says whether two rows are the same row, and a
     * contentHash, which says whether that row's contents changed. The diff callback uses only
     * these two values.
     */
    sealed class HomeListItem {
        data class EventListItem(val event: Event) :
            HomeListItem() {
            /**
             * The event's id is its identity, and the hash of its string form stands in for its
             * contents, so any change that shows in Event.toString triggers a rebind.
             */
            override val itemId = event.id
            override val contentHash = event.toString().hashCode().toLong()
        }

        abstract val itemId: Long
        abstract val contentHash: Long


        /**
         * A single instance whose identity and contents are fixed, so the header is never seen as
         * changed.
         */
        object TopHeaderListItem : HomeListItem() {
            override val itemId: Long
                get() = 0L
            override val contentHash: Long
                get() = 0L
        }

        class EventBannersListItem(var eventBanners: List<EventBanner>) :
            HomeListItem() {
            /**
             * Identity is the hash of the banner ids' list string. Example: ids 1 and 2 give the
             * hash of "[1, 2]", so the same ids in the same order count as the same row, and a
             * reorder counts as a new one. Both hashes are computed at construction, so
             * reassigning eventBanners later changes equals and hashCode but not these.
             */
            override val itemId = eventBanners.map { it.id }.toString().hashCode().toLong()
            override val contentHash: Long = eventBanners.toString().hashCode().toLong()
            override fun toString(): String {
                return StringBuilder("EventBannersListItem(eventBanners=")
                    .append(eventBanners)
                    .append(')')
                    .toString()
            }

            override fun hashCode(): Int {
                return eventBanners.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is EventBannersListItem) return false
                if (eventBanners != other.eventBanners) return false
                return true
            }

        }

        /**
         * Follows the same scheme as EventBannersListItem, with identity taken from the type ids
         * and contents from the list's string form.
         */
        class ExperienceTypesListItem(
            val experienceTypes: List<ExperienceType>
        ) : HomeListItem() {
            override val itemId = experienceTypes.map { it.id }.toString().hashCode().toLong()
            override val contentHash: Long = experienceTypes.toString().hashCode().toLong()

            override fun toString(): String {
                return StringBuilder("ExperienceTypesListItem(experienceTypes=")
                    .append(experienceTypes)
                    .append(')')
                    .toString()
            }

            override fun hashCode(): Int {
                return experienceTypes.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ExperienceTypesListItem) return false
                if (experienceTypes != other.experienceTypes) return false
                return true
            }

        }

        /**
         * A fixed itemId makes every instance the same row for diffing. A contentHash equal to
         * itemId means it never reports a change.
         */
        class NoExperiencesListItem() :
            HomeListItem() {
            override val itemId: Long = 366577817
            override val contentHash = itemId
        }

        /**
         * Uses the same fixed-identity, never-changed scheme as NoExperiencesListItem.
         */
        class ViewAllExperiencesListItem() : HomeListItem() {
            override val itemId: Long = -1051571714
            override val contentHash = itemId
        }

        /**
         * Uses the same fixed-identity, never-changed scheme as NoExperiencesListItem.
         */
        class LocationPermissionListItem() : HomeListItem() {
            override val itemId: Long = -1756929931
            override val contentHash = itemId
        }

        /**
         * The identity is fixed, while contentHash follows the state name. Moving from RUNNING to
         * SUCCESS therefore counts as the same row with new contents, and the row is rebound with
         * the matching branch of onBindViewHolder. A new item starts as RUNNING.
         */
        data class LocationSearchListItem(
            val state: Status = Status.RUNNING
        ) : HomeListItem() {
            override val itemId: Long = 242727374
            override val contentHash: Long = state.name.hashCode().toLong()
        }

    }


    /**
     * Two rows count as unchanged when both Long values match, whatever their other fields hold,
     * so anything left out of contentHash never causes a rebind.
     */
    class HomeListItemDiffCallback : DiffUtil.ItemCallback<HomeListItem>() {
        override fun areItemsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            return oldItem.itemId == newItem.itemId && oldItem.contentHash == newItem.contentHash
        }
    }

    private companion object {
        // view type of the event card rows
        const val EVENT_CARD_VIEW_TYPE = 3
    }
}
