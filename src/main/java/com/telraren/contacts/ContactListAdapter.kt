/*
 * Shows a contact list in a RecyclerView that a text query can narrow. allItems holds the full
 * list. The filter copies matching items out of it, orders them into sections through
 * buildSections, and publishResults replaces visibleItems, which getItemCount, getItemViewType and
 * onBindViewHolder all read. buildSections writes sectionHeader on the shared item objects, so
 * each filter pass rewrites the headers that binding later shows. The list type given at
 * construction picks section titles and is handed to each contact holder, whose own list type
 * drives the buttons, checkbox and tap targets.
 */
package com.telraren.contacts

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.contacts.model.ContactDetailsFilterType
import com.telraren.contacts.model.ContactDetailsListItem
import com.telraren.contacts.model.ContactDetailsType
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactSection
import com.telraren.extensions.setSafeOnClickListener
import app.contacts.ui.ContactViewHolder
import app.events.holder.EventNoTicketsHolder
import app.ui.common.SpaceViewHolder

class ContactListAdapter(
    private val contactListType: ContactListType,
    private val onActionButtonClicked: (ContactDetailsListItem.ContactDetailsItem) -> Unit,
    private val onContactChecked: (ContactDetailsListItem.ContactDetailsItem, Boolean, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Read by the adapter callbacks. In this class only publishResults replaces its contents, so
     * items added to allItems appear only after the filter runs.
     */
    internal val visibleItems = ArrayList<ContactDetailsListItem>()
    /**
     * Unsectioned source list that the filter reads on each pass. The list itself is not changed
     * here, but its contacts' sectionHeader fields are.
     */
    internal val allItems = ArrayList<ContactDetailsListItem>()

    private val filter = object : Filter() {
        override fun performFiltering(query: CharSequence?): FilterResults {
            val results = FilterResults()

            // Both branches end in buildSections, so the published list is always headers, then
            // sectioned contacts, then dividers. Items of any other subtype, such as Footer, are
            // dropped.
            results.values =
                buildSections(
                    if (!query.isNullOrEmpty()) {
                        // Headers and dividers are kept whatever the query, so a query that
                        // matches no one still leaves them around an empty contact list.
                        val updatedContactList = ArrayList<ContactDetailsListItem>().apply {
                            val headers = allItems.filterIsInstance<ContactDetailsListItem.Header2>()
                            addAll(headers)

                            val contacts = allItems.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()
                            // A contact matches when its contactName or phone contains the query,
                            // ignoring case, and a null field never matches. For example, the
                            // query "55" keeps a contact with phone "0555 1234" even when the name
                            // has no digits.
                            val filteredContacts = contacts.filter {
                                val name = it.contactDetails.contactName
                                val phone = it.contactDetails.phone
                                ((name != null && name.contains(query, ignoreCase = true)) ||
                                        (phone != null && phone.contains(query, ignoreCase = true)))
                            }
                            addAll(filteredContacts)

                            val footer = allItems.filterIsInstance<ContactDetailsListItem.Divider>()
                            addAll(footer)
                        }

                        updatedContactList
                    } else {
                        buildSections(allItems)
                    }
                )

            return results
        }

        override fun publishResults(query: CharSequence?, results: FilterResults?) {
            // Cleared first, so a null or non-list result leaves the list empty.
            visibleItems.clear()
            (results?.values as? List<*>)?.let {
                val headers = it.filterIsInstance<ContactDetailsListItem.Header2>()
                visibleItems.addAll(headers)
            }
            (results?.values as? List<*>)?.let {
                val headers = it.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()
                visibleItems.addAll(headers)
            }
            (results?.values as? List<*>)?.let {
                val headers = it.filterIsInstance<ContactDetailsListItem.Divider>()
                visibleItems.addAll(headers)
            }
            // Refreshes the whole list, since the filter gives no per-item change information.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContactViewHolder -> {
                (visibleItems[position] as? ContactDetailsListItem.ContactDetailsItem)?.let { item ->
                    val section = item.sectionHeader
                    // A null section means the row continues the previous section. NO_TEXT draws
                    // the section band without a title or icon.
                    val hasSection = section != null
                    val showSectionTitle = hasSection && section != ContactSection.NO_TEXT
                    holder.gradientView.visibility = if (hasSection) View.VISIBLE else View.GONE
                    holder.headerView.visibility = if (hasSection) View.VISIBLE else View.GONE
                    holder.headerText.visibility = if (showSectionTitle) View.VISIBLE else View.GONE
                    holder.headerIcon.visibility = if (showSectionTitle) View.VISIBLE else View.GONE
                    if (section != null && section != ContactSection.NO_TEXT) {
                        holder.headerIcon.setImageResource(section.iconResId)
                        holder.headerText.setText(section.nameResId)
                    }

                    val detailsType = item.contactsDetailsType
                    val isUnregistered = detailsType == ContactDetailsType.UNREGISTERED
                    val context = holder.itemView.context
                    // Unregistered contacts get the review background and no registered badge.
                    // Every other detail type is shown as registered.
                    holder.backgroundView.background = ContextCompat.getDrawable(
                        context,
                        if (isUnregistered) R.drawable.background_item_event_review
                        else R.drawable.background_item_event_rating
                    )
                    holder.registeredIcon.visibility = if (!isUnregistered) View.VISIBLE else View.GONE

                    val details = item.contactDetails
                    // Registered contacts with a non-empty name show that name. Otherwise the
                    // contact name is shown.
                    holder.nameText.text =
                        if (!isUnregistered && !details.name.isNullOrEmpty()) details.name
                        else details.contactName
                    holder.detailsText.text = details.phone

                    val listType = holder.listType
                    // Gift list types show the action only when the row is not shaded for lack of
                    // tickets, and a null noTicketsAvailable counts as available. The send-coins
                    // list shows it only for unregistered contacts. Other types hide it.
                    val showActionLayout = when (listType) {
                        ContactListType.FRIENDS_EXPERIENCED_SEND_A_GIFT, ContactListType.FRIENDS_WISHLIST_SEND_A_GIFT -> {
                            holder.disabledShadow.visibility =
                                if (item.noTicketsAvailable == true) View.VISIBLE else View.GONE
                            holder.disabledShadow.visibility != View.VISIBLE
                        }
                        ContactListType.PICK_FRIENDS_SEND_COINS -> isUnregistered
                        else -> false
                    }
                    holder.actionLayout.visibility = if (showActionLayout) View.VISIBLE else View.GONE

                    // The text is set even when the action is hidden. Only an unregistered contact
                    // in the send-coins list gets the invite wording.
                    val actionText = context.resources.getString(
                        if (listType == ContactListType.PICK_FRIENDS_SEND_COINS && isUnregistered) R.string.send_invite
                        else R.string.send_a_gift
                    )
                    holder.actionButton.text = actionText
                    // The same callback also serves taps on rows that open a contact, set below.
                    holder.actionButton.setSafeOnClickListener { onActionButtonClicked(item) }

                    // Rows that open a contact show an arrow: every row of the buy-for list, and
                    // only the registered rows of the send-coins list.
                    val opensContact = listType == ContactListType.PICK_FRIENDS_BUY_FOR ||
                            (listType == ContactListType.PICK_FRIENDS_SEND_COINS &&
                                    detailsType == ContactDetailsType.REGISTERED)
                    holder.rightArrow.visibility = if (opensContact) View.VISIBLE else View.GONE

                    val showCheckBox = when (listType) {
                        ContactListType.PICK_FRIENDS_INVITE,
                        ContactListType.PICK_FRIENDS_SEND_A_GIFT,
                        ContactListType.PICK_FRIENDS_SEND_A_GIFT_CHECKOUT -> true
                        else -> false
                    }
                    holder.pickIcon.visibility = if (showCheckBox) View.VISIBLE else View.GONE
                    holder.pickIcon.setImageResource(
                        if (item.isChecked) R.drawable.ic_checkbox_checked_1 else R.drawable.ic_checkbox_unchecked
                    )
                    // Unchecked contacts are dimmed once no more can be picked
                    holder.itemContainer.alpha =
                        if (holder.pickIcon.visibility == View.VISIBLE && !item.isChecked &&
                            item.isCheckedMaxItems
                        ) 0.5f else 1.0f

                    // Opening a contact takes priority over checking. In the three picking lists a
                    // tap asks onContactChecked to flip isChecked, using the position captured at
                    // bind time. Other types pass null, so a recycled row keeps no old listener.
                    holder.backgroundView.setOnClickListener(
                        when {
                            opensContact -> View.OnClickListener { onActionButtonClicked(item) }
                            listType == ContactListType.PICK_FRIENDS_INVITE ||
                                    listType == ContactListType.PICK_FRIENDS_SEND_A_GIFT ||
                                    listType == ContactListType.PICK_FRIENDS_SEND_A_GIFT_CHECKOUT ->
                                View.OnClickListener { onContactChecked(item, !item.isChecked, position) }
                            else -> null
                        }
                    )

                    // "-1" marks a contact without a photo
                    val image = details.position
                    // Registered rows pass the raw string, or the default drawable, to loadImage.
                    // Unregistered rows parse any non-default value as a Uri first.
                    if (!isUnregistered) {
                        holder.loadImage(
                            if (image == "-1") ContextCompat.getDrawable(context, R.drawable.contact_default)
                            else image
                        )
                    } else {
                        holder.loadImage(
                            if (image != "-1") Uri.parse(image)
                            else ContextCompat.getDrawable(context, R.drawable.contact_default)
                        )
                    }
                    // The contact gradient follows the registered badge: shown for every type
                    // except unregistered.
                    holder.contactGradient.visibility = if (!isUnregistered) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types come from getItemViewType. 0 (Header2) becomes a spacer of header height, 1 a
        // contact row wired with the list type and both callbacks, and 3 (Footer) the no-tickets
        // holder. Anything else, meaning Divider, becomes a spacer of snack-bar height.
        return when (viewType) {
            1 -> {
                ContactViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_contact_list, parent, false),
                    contactListType,
                    onActionButtonClicked,
                    onContactChecked
                )
            }

            0 -> {
                SpaceViewHolder.SpaceViewHolderFactory.create(parent, R.dimen.contacts_list_header_height)
            }

            3 -> {
                EventNoTicketsHolder.Factory.inflateNoTickets(parent, true, true)
            }

            else -> SpaceViewHolder.SpaceViewHolderFactory.create(parent,
                R.dimen.default_details_snack_bar_height
            )
        }
    }

    override fun getFilter(): Filter = filter

    override fun getItemCount(): Int = visibleItems.size

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so any new subtype of ContactDetailsListItem must be mapped
        // here and also in onCreateViewHolder.
        return when (visibleItems[position]) {
            is ContactDetailsListItem.Header2 -> 0
            is ContactDetailsListItem.ContactDetailsItem -> 1
            is ContactDetailsListItem.Divider -> 2
            is ContactDetailsListItem.Footer -> 3
        }
    }

    // Orders the contacts by section and gives the first contact of each section its header
    private fun buildSections(
        items: ArrayList<ContactDetailsListItem>
    ): ArrayList<ContactDetailsListItem> {
        val resultList = arrayListOf<ContactDetailsListItem>()

        val headers = items.filterIsInstance<ContactDetailsListItem.Header2>()
        resultList.addAll(headers)

        val contacts = items.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()

        // Only the first contact of each type gets a header. The rest get null so they sit under
        // it. Contacts whose type is none of the four handled here are dropped, and each group
        // keeps its input order.
        val experiencedContacts = contacts.filter { it.contactsDetailsType == ContactDetailsType.EXPERIENCED }
        experiencedContacts.forEach { item ->
            item.sectionHeader = if (experiencedContacts.indexOf(item) == 0) ContactSection.EXPERIENCED else null
        }
        resultList.addAll(experiencedContacts)

        val wishlistContacts = contacts.filter { it.contactsDetailsType == ContactDetailsType.IN_WISHLIST }
        wishlistContacts.forEach { item ->
            item.sectionHeader = if (wishlistContacts.indexOf(item) == 0) ContactSection.WISHLIST else null
        }
        resultList.addAll(wishlistContacts)

        val registeredContacts = contacts.filter { it.contactsDetailsType == ContactDetailsType.REGISTERED }
        val contactListType = this.contactListType
        registeredContacts.forEach { item ->
            item.sectionHeader = if (registeredContacts.indexOf(item) == 0) {
                // Under the ALL filter the registered group opens the My contact list section.
                // Otherwise it gets an untitled band.
                if (contactListType.filterType == ContactDetailsFilterType.ALL) {
                    ContactSection.MY_CONTACT_LIST
                } else {
                    ContactSection.NO_TEXT
                }
            } else {
                null
            }
        }
        resultList.addAll(registeredContacts)

        val unregisteredContacts = contacts.filter { it.contactsDetailsType == ContactDetailsType.UNREGISTERED }
        // Under ALL, unregistered contacts join the registered section. They open My contact list
        // themselves when the filter is not ALL or there are no registered contacts. For example,
        // with ALL and contacts R1, U1, E1, R2 the result is E1 (EXPERIENCED), R1
        // (MY_CONTACT_LIST), then R2 and U1 with no header.
        unregisteredContacts.forEach { item ->
            item.sectionHeader = if (unregisteredContacts.indexOf(item) == 0 &&
                (contactListType.filterType != ContactDetailsFilterType.ALL || registeredContacts.isEmpty())
            ) {
                ContactSection.MY_CONTACT_LIST
            } else {
                null
            }
        }
        resultList.addAll(unregisteredContacts)

        // Dividers always close the list, after every contact group.
        val footer = items.filterIsInstance<ContactDetailsListItem.Divider>()
        resultList.addAll(footer)

        return resultList
    }
}
