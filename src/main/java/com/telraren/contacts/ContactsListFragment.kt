/*
 * Shows the device contacts as a list for one of several picking flows, chosen by the
 * ContactListType in the navigation arguments: picking a friend to buy for, inviting friends,
 * sending a gift or sending coins. With contacts permission, the view model loads contact details
 * into ContactListAdapter; without it a permission panel is shown, and a grant registers contacts
 * before loading them. Row action clicks and check toggles come back through two lambdas handed to
 * the adapter. Checked contacts are summarized in an indefinite snackbar whose send button either
 * shares a Branch referral link or adds tickets to the bag and goes to checkout.
 */
package com.telraren.contacts

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.nav.CheckoutNavigationAction as ActionToCheckoutNavigation
import com.airbnb.lottie.LottieAnimationView
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.contacts.model.ContactDetailsListItem
import com.telraren.contacts.model.ContactDetailsType
import com.telraren.contacts.model.ContactListType
import com.telraren.databinding.FragmentContactsBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.extensions.hasContactsPermission
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.getcoins.model.CoinSliderConfig
import com.telraren.ui.activities.MainActivity
import com.telraren.viewBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import app.contacts.ui.ActionContactsListFragmentToCoinSliderFragment2 as ActionToCoinSliderFragment
import app.contacts.ui.ContactsListFragmentArgs
import app.contacts.ui.ScrollColorListener
import app.contacts.ui.SearchQueryListener
import app.ui2.ContactImageLoader.loadContactImage
import app.ui2.ContactImageLoader.loadContactImageUri
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import java.util.UUID
import app.ui.snackbar.CustomSnackBar

class ContactsListFragment : Fragment(R.layout.fragment_contacts) {
    internal val binding by viewBinding(FragmentContactsBinding::bind)

    /**
     * Created lazily by viewModels() and given its dependencies in onAttach through the
     * application's component.
     */
    internal val viewModel: ContactsViewModel by viewModels()
    private val args by navArgs<ContactsListFragmentArgs>()
    /**
     * Assigned in onViewCreated; this fragment edits visibleItems and allItems directly, so each
     * change here is followed by the matching notify call.
     */
    internal lateinit var contactsAdapter: ContactListAdapter

    /**
     * Kept so the selection summary can be updated in place, dismissed in onStop or when nothing
     * is checked, and shown again in onStart.
     */
    internal var snackBar: CustomSnackBar? = null

    /**
     * Set from the navigation arguments in onViewCreated; both lambdas, the title logic and the
     * result keys read it, so it must be assigned before any of them runs.
     */
    internal lateinit var contactListType: ContactListType
    /**
     * Friend counts from the event's experienced and wish lists, formatted into the title by
     * loadContacts; 0 when there is no event.
     */
    private var experiencedCount = 0
    private var wishListCount = 0
    /**
     * Ticket the snackbar's send button checks out with; when null, send does nothing for list
     * types other than invite.
     */
    internal var selectedTicket: EventTicket? = null
    /**
     * Upper bound on checked contacts, taken from the ticket's available packages; -1 means no
     * limit, used when there is no ticket or it is unlimited.
     */
    private var maxSelection = -1L
    /**
     * Count of checked contacts, kept only while maxSelection is limited; the unlimited branch
     * never changes it.
     */
    private var selectedCount = 0L
    private var event: Event? = null
    /**
     * True only if hideBottomNavigation actually hid a visible bar, so onDestroy restores just
     * what this fragment changed.
     */
    private var bottomNavigationHidden = false

    /**
     * Handles a row's action button; what happens depends on the list type, and list types not
     * matched here ignore the click.
     */
    private val onActionButtonClicked: (ContactDetailsListItem.ContactDetailsItem) -> Unit = { contactDetailsItem ->
        val contactDetails = contactDetailsItem.contactDetails

        when (contactListType) {
            ContactListType.PICK_FRIENDS_BUY_FOR -> {
                // Returns the picked contact to the caller under the type's result key, then pops
                // this screen.
                setFragmentResult(contactListType.keyListType, bundleOf("result_friend_picked" to contactDetails))
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            ContactListType.FRIENDS_EXPERIENCED_SEND_A_GIFT -> {
                // Offers every package of the event; with no event the list is empty and the
                // picker dialog opens with no tickets.
                chooseTicketsForContact(
                    event?.packages ?: emptyList(),
                    contactDetailsItem
                )
            }

            ContactListType.FRIENDS_WISHLIST_SEND_A_GIFT -> {
                val friend =
                    (event?.wishList?.friends ?: emptyList()).firstOrNull { friend -> friend.username == contactDetails.username }
                // Prefer the packages on the friend's wish list, else offer all of the event's packages
                val packages = if (friend != null) {
                    // Wish-list package ids are strings, so each ticket id is converted to a
                    // string before matching.
                    val wishedPackages =
                        event?.packages?.filter { ticket -> friend.packagesIds?.contains(ticket.id.toString()) == true }
                    // If none of the friend's wished ids match an event package, fall back to all
                    // of the event's packages.
                    if (wishedPackages.isNullOrEmpty()) event?.packages ?: emptyList() else wishedPackages
                } else {
                    event?.packages ?: emptyList()
                }
                chooseTicketsForContact(packages, contactDetailsItem)
            }

            ContactListType.PICK_FRIENDS_SEND_COINS -> {
                // Registered contacts go to the coin slider with the balance from the arguments;
                // unregistered ones get a referral link instead, with the screen's loading view as
                // the only busy indicator.
                if (contactDetailsItem.contactsDetailsType != ContactDetailsType.UNREGISTERED) {
                    findNavController().navigate(
                        ActionToCoinSliderFragment(
                            CoinSliderConfig.SendCoinsConfig(contactDetailsItem),
                            args.balance
                        )
                    )
                } else {
                    shareReferralLink(listOf(contactDetailsItem), loadingView = binding.loadingView)
                }
            }

            else -> Unit
        }
    }

    /**
     * Keeps check state and the selection limit in step. Example with maxSelection 3: checks take
     * selectedCount 0→1→2, each refreshing one row; the third check reaches 3, so every item gets
     * isCheckedMaxItems and the whole list redraws. Unchecking then drops the count to 2, which
     * equals maxSelection - 1, so the flags are cleared again. A check that arrives while the
     * count is already at the limit changes neither the item nor the count.
     */
    private val onContactChecked: (ContactDetailsListItem.ContactDetailsItem, Boolean, Int) -> Unit =
        { item, checked, position ->
            if (maxSelection != -1L) {
                if (checked && selectedCount < maxSelection) {
                    selectedCount++
                    item.isChecked = true
                    if (selectedCount < maxSelection) {
                        contactsAdapter.notifyItemChanged(position)
                    } else {
                        // The limit is reached: flag every item so the adapter blocks further checks
                        contactsAdapter.let {
                            it.visibleItems.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()
                                .forEach { contactDetailsItem ->
                                    contactDetailsItem.isCheckedMaxItems = true
                                }

                            it.allItems.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()
                                .forEach { contactDetailsItem ->
                                    contactDetailsItem.isCheckedMaxItems = true
                                }
                            it.notifyDataSetChanged()
                        }
                    }
                } else if (!checked) {
                    // Guarded so the count never drops below zero.
                    if (selectedCount > 0) {
                        selectedCount--
                    }
                    item.isChecked = false
                    // Only the step from the limit down to one below it clears the flags; any
                    // other uncheck refreshes just this row.
                    if (selectedCount != maxSelection - 1) {
                        contactsAdapter.notifyItemChanged(position)
                    } else {
                        contactsAdapter.let {
                            it.visibleItems.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()
                                .forEach { contactDetailsItem ->
                                    contactDetailsItem.isCheckedMaxItems = false
                                }

                            it.allItems.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()
                                .forEach { contactDetailsItem ->
                                    contactDetailsItem.isCheckedMaxItems = false
                                }
                            it.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                // With no limit, the item takes the checkbox value and only its row is refreshed.
                item.isChecked = checked
                contactsAdapter.notifyItemChanged(position)
            }

            // Validate participants
            val selectedContacts =
                contactsAdapter.allItems.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()
                    .filter { contact -> contact.isChecked }

            if (selectedContacts.isEmpty()) {
                // Nothing is checked, so the summary is hidden and the divider is taken out of
                // both lists.
                snackBar?.dismiss()
                contactsAdapter.let { adapter ->
                    adapter.allItems.find {
                        it is ContactDetailsListItem.Divider
                    }?.let { item ->
                        val itemPosition = adapter.allItems.indexOf(item)
                        // A divider at index 0 is left in place; only one further down is removed.
                        if (itemPosition > 0) {
                            adapter.allItems.removeAt(itemPosition)
                        }
                    }

                    adapter.visibleItems.find {
                        it is ContactDetailsListItem.Divider
                    }?.let { item ->
                        val itemPosition = adapter.visibleItems.indexOf(item)
                        if (itemPosition > 0) {
                            adapter.visibleItems.removeAt(itemPosition)
                            // The divider is appended at the end of the list, so after removal the
                            // list's size equals the position it occupied.
                            adapter.notifyItemRemoved(adapter.visibleItems.size)
                        }
                    }
                }
            } else {
                // A new snackbar is built when none exists or the last one is no longer shown;
                // otherwise only its avatars and count are refreshed.
                if (snackBar == null || !(snackBar?.isShown ?: false)) {
                    showSnackBar(ArrayList(selectedContacts))
                } else {
                    snackBar?.let { updateFriendsIcons(it, ArrayList(selectedContacts)) }
                }

                contactsAdapter.let {
                    // At most one divider is kept in each list, always appended at the end; only
                    // the insertion into visibleItems is notified.
                    if (it.allItems.find { item -> item is ContactDetailsListItem.Divider } == null) {
                        it.allItems.add(ContactDetailsListItem.Divider)
                    }

                    if (it.visibleItems.find { item -> item is ContactDetailsListItem.Divider } == null) {
                        it.visibleItems.add(ContactDetailsListItem.Divider)
                        val insertedPosition = if (it.visibleItems.size > 0) (it.visibleItems.size - 1) else 0
                        it.notifyItemInserted(insertedPosition)
                    }
                }
            }
        }

    /**
     * Reads allItems rather than visibleItems, so a checked contact counts even when it is not
     * among the visible rows.
     */
    internal fun getCheckedItems(): ArrayList<ContactDetailsListItem.ContactDetailsItem> {
        return ArrayList(
            contactsAdapter.allItems.filterIsInstance<ContactDetailsListItem.ContactDetailsItem>()
                .filter { i -> i.isChecked }
        )
    }

    /**
     * Adds the ticket for the given friends to the bag through the view model, dimming
     * animatedView and showing secondaryView and the loading view meanwhile. The result is
     * observed on the view lifecycle: an empty list shows the generic error dialog; otherwise the
     * checkout list type sends the added tickets back to its caller and pops, while every other
     * type navigates to checkout.
     */
    internal fun goToCheckoutScreen(
        selectedTicket: EventTicket,
        friendsToSendGift: List<ContactDetailsListItem.ContactDetailsItem>,
        animatedView: View? = null,
        secondaryView: View? = null,
    ) {
        animatedView?.animate()?.alpha(0.5f)
        secondaryView?.isVisible = true
        binding.loadingView.isVisible = true
        // The event id comes from the opened event, else from the selected ticket's event
        val id = event?.id
            ?: (
                selectedTicket.event?.id
                    ?: return
                )

        viewModel.addTicketsToBag(
            id,
            selectedTicket,
            friendsToSendGift
        ).observe(viewLifecycleOwner) { addedTickets ->
            animatedView?.animate()?.alpha(1f)
            secondaryView?.isVisible = false
            binding.loadingView.isVisible = false
            if (addedTickets.isNotEmpty()) {
                when (contactListType) {
                    ContactListType.PICK_FRIENDS_SEND_A_GIFT_CHECKOUT -> {
                        setFragmentResult(
                            contactListType.keyListType,
                            bundleOf("result_send_gift_tickets" to ArrayList(addedTickets))
                        )
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }

                    else -> {
                        // Coins default to 0 when no event came with the arguments.
                        findNavController().navigate(
                            ActionToCheckoutNavigation(
                                addedTickets.toTypedArray(), event?.userCoins ?: 0
                            )
                        )
                        // Swaps the activity's pending transition for an enter-from-bottom and
                        // fade-out pair.
                        requireActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.fade_out)
                    }
                }
            } else {
                showGenericErrorDialog(null)
            }
        }
    }

    /**
     * Switches the screen from the permission panel to the list, sets the title for the list type,
     * asks the view model for contact details and fills both adapter lists from
     * viewModel.contacts.
     */
    private fun loadContacts() {
        hideBottomNavigation()

        binding.svSearchViewContacts.isVisible = true
        binding.vContactsTopBar.isVisible = true
        binding.permissionGroup.isVisible = false

        binding.permissionsContactsLoading.isVisible = false
        binding.tvAllowed.isVisible = false
        binding.tvContactsTitle.text = when (contactListType) {
            ContactListType.PICK_FRIENDS_BUY_FOR -> getString(R.string.contacts_pick_a_friend_title)
            ContactListType.PICK_FRIENDS_INVITE -> getString(R.string.contacts_invite_friends)
            // For example, with 4 friends in the event's experienced list the title string is
            // formatted with 4.
            ContactListType.FRIENDS_EXPERIENCED_SEND_A_GIFT -> String.format(
                getString(R.string.contacts_friends_experienced),
                experiencedCount
            )

            ContactListType.FRIENDS_WISHLIST_SEND_A_GIFT -> String.format(
                getString(R.string.contacts_in_friends_wishlist),
                wishListCount
            )

            ContactListType.PICK_FRIENDS_SEND_A_GIFT,
            ContactListType.PICK_FRIENDS_SEND_A_GIFT_CHECKOUT -> getString(R.string.contacts_pick_friends)
            ContactListType.PICK_FRIENDS_SEND_COINS -> getString(R.string.contacts_who_to_send)
        }

        val currentEvent = event
        val contactType = contactListType
        binding.loadingView.isVisible = true
        // The event id comes from the event argument, else from the selected ticket's event; it
        // may still be null.
        val eventId = currentEvent?.id ?: selectedTicket?.event?.id
        viewModel.getContactsDetails(
            eventId,
            contactType.filterType,
            currentEvent,
            contactType
        )

        viewModel.contacts.observe(viewLifecycleOwner) { contacts ->
            binding.loadingView.isVisible = false
            // Both lists are replaced together so allItems and visibleItems start identical; a
            // null or empty result only hides the list and leaves the old items in place.
            if (!contacts.isNullOrEmpty()) {
                contactsAdapter.let { adapter ->
                    adapter.visibleItems.clear()
                    adapter.allItems.clear()
                    adapter.visibleItems.addAll(contacts)
                    adapter.allItems.addAll(contacts)
                    adapter.notifyDataSetChanged()
                }
                binding.rvContacts.isVisible = true
            } else {
                binding.rvContacts.isVisible = false
            }
        }
    }

    /**
     * Runs after permission is granted: swaps the allow button for a loading state, then on each
     * emission of registerContactsDetails clears that state and calls loadContacts.
     */
    internal fun registerContacts() {
        binding.allowPermissionGlowButtonShadow.isVisible = false
        binding.permissionsContactsLoading.isVisible = true
        binding.tvAllowed.isVisible = true
        binding.tvAllowed.text = resources.getText(R.string.empty)
        binding.tvAllowed.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        viewModel.registerContactsDetails().observe(viewLifecycleOwner) {
            binding.permissionsContactsLoading.isVisible = false
            binding.tvAllowed.isVisible = false
            loadContacts()
        }
    }

    /**
     * Any package count other than exactly one, zero included, opens the gift dialog with the
     * contact, its registration type and the tickets; the ticket chosen there goes to checkout for
     * that contact alone. With exactly one package, checkout starts at once.
     */
    private fun chooseTicketsForContact(
        packages: List<EventTicket>,
        item: ContactDetailsListItem.ContactDetailsItem,
    ) {
        if (packages.size != 1) {
            val contactType = item.contactsDetailsType
            val tickets = packages.toTypedArray()
            val dialog = ContactsSendGiftDialogFragment()
            dialog.arguments = Bundle(3).apply {
                putParcelable("contact", item)
                putSerializable("registered", contactType)
                putParcelableArray("tickets", tickets)
            }
            dialog.show(requireActivity().supportFragmentManager) { contactItem, eventTicket ->
                dialog.dismiss()
                goToCheckoutScreen(
                    eventTicket,
                    listOf(contactItem),
                    null,
                    null
                )
            }
        } else {
            packages.firstOrNull()?.let { ticket ->
                goToCheckoutScreen(
                    ticket,
                    listOf(item),
                    null,
                    null
                )
            }
        }
    }

    /**
     * Leaves the bar alone when the activity is not MainActivity or the bar is not visible.
     */
    private fun hideBottomNavigation() {
        (requireActivity() as? MainActivity)?.let { mainActivity ->
            if (mainActivity.bottomNavigation.isVisible != true) {
                return
            }

            mainActivity.bottomNavigation.hide()
            bottomNavigationHidden = true
        }
    }

    /**
     * 113 is the request code used by the allow button in onViewCreated. An empty grantResults, as
     * when the request is interrupted, is handled as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 113) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                registerContacts()
            } else {
                val permissionText =
                    "${getString(R.string.permission_description_contacts)}"
                // Back and outside touches cannot dismiss this dialog; the settings button opens
                // this app's details page, where the permission can be granted, and cancel just
                // closes it.
                AlertDialog.Builder(requireActivity(), R.style.PermissionDialog)
                    .setTitle("")
                    .setMessage(
                        HtmlCompat.fromHtml(
                            "${requireActivity().getString(R.string.permission_description)}<p>&#149;&nbsp;${permissionText}<br/></p>",
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    )
                    .setCancelable(false)
                    .setPositiveButton(R.string.action_settings) { _, _ ->
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().packageName, null)
                            )
                        )
                    }
                    .setNegativeButton(R.string.cancel_label, null)
                    .show()
            }
        }
    }

    /**
     * Order matters: list type, event, counts and maxSelection are read from the arguments first,
     * because loadContacts, the title and the adapter all use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contactListType = args.contactsListConfig.contactListType
        event = args.contactsListConfig.event

        with(args.contactsListConfig.event) {
            experiencedCount = this?.experienced?.friends?.size ?: 0
            wishListCount = this?.wishList?.friends?.size ?: 0
        }
        selectedTicket = args.contactsListConfig.selectedTicket
        val ticket = selectedTicket
        // For example, a limited ticket with 2 available packages allows 2 checked contacts.
        maxSelection = if (ticket != null && !ticket.isTicketUnlimited()) {
            ticket.numberOfAvailablePackages
        } else -1L

        binding.btnBackTop.setOnClickListener {
            findNavController().navigateUp()
        }

        // With permission the list loads now; without it the permission panel is shown and a tap
        // on the allow button requests READ_CONTACTS.
        if (requireActivity().hasContactsPermission()) {
            loadContacts()
        } else {
            (requireActivity() as? MainActivity)?.let { mainActivity ->
                if (mainActivity.bottomNavigation.isVisible == true) {
                    mainActivity.bottomNavigation.show()
                }
            }

            binding.svSearchViewContacts.isVisible = false
            binding.vContactsTopBar.isVisible = false
            binding.permissionGroup.isVisible = true
            binding.tvContactsTitle.text = when (contactListType) {
                ContactListType.PICK_FRIENDS_INVITE,
                ContactListType.PICK_FRIENDS_BUY_FOR,
                ContactListType.PICK_FRIENDS_SEND_COINS,
                -> getString(R.string.permission_description_contacts)

                else -> getString(R.string.send_a_gift)
            }
            binding.allowPermissionGlowButton.setOnClickListener {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 113)
            }
        }

        // Hidden until contacts arrive; the observer in loadContacts shows it.
        binding.rvContacts.isVisible = false
        binding.rvContacts.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())

            // The lambdas passed here read contactsAdapter themselves, so it must be assigned
            // before any row can call back.
            contactsAdapter = ContactListAdapter(
                contactListType,
                onActionButtonClicked,
                onContactChecked
            )
            adapter = contactsAdapter

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null

            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    setDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.divider_item_16_transparent) ?: return@apply
                    )
                }
            )

            addOnScrollListener(ScrollColorListener(this@ContactsListFragment))
        }

        binding.svSearchViewContacts.clearFocus()
        binding.svSearchViewContacts.setOnQueryTextListener(SearchQueryListener(this))
    }

    override fun onAttach(context: Context) {
        // viewModels() creates the ViewModel on this first access; injection needs the application
        // to be a PassesApplication.
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bar hidden for the contacts list comes back for the screen below.
        if (bottomNavigationHidden) (activity as? MainActivity)?.setBottomNavigationVisible(true)
    }

    override fun onDestroyView() {
        // Focus is cleared while the view still exists, before super tears it down.
        binding.svSearchViewContacts.clearFocus()
        super.onDestroyView()
    }

    /**
     * Rebuilds the snackbar that onStop dismissed, if contacts are still checked.
     */
    override fun onStart() {
        super.onStart()
        getCheckedItems().let {
            if ((snackBar == null || snackBar?.isShown == false) && it.isNotEmpty()) {
                showSnackBar(it)
            }
        }
    }

    /**
     * Dismisses the snackbar and hides the soft keyboard from whichever view has focus.
     */
    override fun onStop() {
        super.onStop()
        snackBar?.dismiss()
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            val inputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun showSnackBar(items: ArrayList<ContactDetailsListItem.ContactDetailsItem>) {
        // Attaches to the grandparent of the fragment's view; without one no snackbar is shown and
        // snackBar keeps its old value.
        val newSnackbarParent = (view?.parent?.parent as? ViewGroup)
        if (newSnackbarParent == null) {
            return
        } else {
            val customSnackBar = CustomSnackBar.Factory.make(
                R.layout.snack_bar_contacts_list,
                newSnackbarParent
            ).apply {
                // Indefinite: it stays until onStop dismisses it or the selection becomes empty.
                setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE)

                val sendButton = view.findViewById<View>(R.id.btn_send)
                val sendButtonLoading = view.findViewById<View>(R.id.btn_send_loading)
                sendButton.setOnClickListener {
                    // Checked items are read at click time, not taken from the list passed in when
                    // the snackbar was built.
                    val checkedItems = getCheckedItems()
                    if (contactListType == ContactListType.PICK_FRIENDS_INVITE) {
                        shareReferralLink(checkedItems, sendButton, sendButtonLoading)
                    } else {
                        selectedTicket?.let { ticket ->
                            goToCheckoutScreen(ticket, checkedItems, sendButton, sendButtonLoading)
                        }
                    }
                }

                updateFriendsIcons(this, items)
            }
            customSnackBar.show()
            snackBar = customSnackBar
        }
    }

    private fun updateFriendsIcons(
        snackBar: CustomSnackBar,
        items: java.util.ArrayList<ContactDetailsListItem.ContactDetailsItem>,
    ) {
        val containerView =
            snackBar.view.findViewById<View>(R.id.event_participants_holder)

        updateParticipantsCount(containerView, items.size)

        updateFriendsIconIndicators(containerView, items)
    }

    /**
     * Three avatars are shown; beyond that the label counts the rest, e.g. 5 checked friends
     * format contacts_friends with 2.
     */
    private fun updateParticipantsCount(container: View, numberOfFriends: Int) {
        val participantsCount =
            container.findViewById<TextView>(R.id.tv_participants_number)

        if (numberOfFriends > 3) {
            participantsCount.isVisible = true

            participantsCount.setTypeface(participantsCount.typeface, Typeface.BOLD)
            participantsCount.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.app_yellow)
            )

            participantsCount.text = String.format(
                resources.getString(R.string.contacts_friends), numberOfFriends - 3
            )
        } else {
            participantsCount.isVisible = false
        }
    }

    private fun updateFriendsIconIndicators(
        container: View,
        items: java.util.ArrayList<ContactDetailsListItem.ContactDetailsItem>,
    ) {
        val friendsIconsContainer = container.findViewById<View>(R.id.cs_friends_icons)

        val firstFriend = container.findViewById<ImageView>(R.id.iv_first_friend_icon)
        val secondFriend = container.findViewById<ImageView>(R.id.iv_second_friend_icon)
        val thirdFriend = container.findViewById<ImageView>(R.id.iv_third_friend_icon)

        // Fills up to three avatar slots from the first checked items, hiding unused slots; an
        // empty selection hides the whole row. Registered contacts load through loadContactImage,
        // unregistered ones through loadContactImageUri, both keyed by the contact's position.
        with(items.size) {
            if (this > 0) {
                friendsIconsContainer.isVisible = true

                items.getOrNull(0)?.let {
                    if (it.contactsDetailsType != ContactDetailsType.UNREGISTERED) {
                        loadContactImage(firstFriend, it.contactDetails.position)
                    } else {
                        loadContactImageUri(firstFriend, it.contactDetails.position)
                    }
                    firstFriend.isVisible = true
                } ?: run { firstFriend.isVisible = false }

                items.getOrNull(1)?.let {
                    if (it.contactsDetailsType != ContactDetailsType.UNREGISTERED) {
                        loadContactImage(secondFriend, it.contactDetails.position)
                    } else {
                        loadContactImageUri(secondFriend, it.contactDetails.position)
                    }
                    secondFriend.isVisible = true
                } ?: run { secondFriend.isVisible = false }

                items.getOrNull(2)?.let {
                    if (it.contactsDetailsType != ContactDetailsType.UNREGISTERED) {
                        loadContactImage(thirdFriend, it.contactDetails.position)
                    } else {
                        loadContactImageUri(thirdFriend, it.contactDetails.position)
                    }
                    thirdFriend.isVisible = true
                } ?: run { thirdFriend.isVisible = false }
            } else {
                friendsIconsContainer.isVisible = false
            }
        }
    }

    /**
     * Builds a link and asks Branch for a short URL, handing the busy views and items to the
     * callback. With a referral code, the link carries it as the code query parameter and the busy
     * views stay shown until the callback runs; without one, the views are restored at once and
     * the link has neither path nor code.
     */
    internal fun shareReferralLink(
        items: List<ContactDetailsListItem.ContactDetailsItem>,
        animatedView: View? = null,
        secondaryView: View? = null,
        loadingView: LottieAnimationView? = null,
    ) {
        animatedView?.animate()?.alpha(0.5f)
        secondaryView?.isVisible = true
        loadingView?.isVisible = true

        val referralCode = SecurePrefsDataSource.getReferralCode()
        if (referralCode.isNotEmpty()) {
            val properties = Uri.Builder().apply {
                scheme("https")
                authority("app.events.example")
                path("referral")
                appendQueryParameter("code", referralCode)
            }.toString()

            BranchUniversalObject().apply {
                // A fresh random canonical id is used on each call, and indexing is private both
                // in search and locally.
                setCanonicalIdentifier(UUID.randomUUID().toString())
                setCanonicalUrl(properties)
                setTitle(getString(R.string.app_name))
                setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
                setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
            }.generateShortUrl(
                requireContext(), LinkProperties().apply {
                    // The same link also goes in as the deeplink control parameter, and
                    // $desktop_url takes the view model's environment name.
                    controlParams["deeplink"] = properties
                    controlParams["\$desktop_url"] = viewModel.getAppEnvironmentName()
                }, InviteFriendsLinkCallback(
                    animatedView,
                    secondaryView,
                    loadingView,
                    this@ContactsListFragment,
                    items
                )
            )
        } else {
            // Without a referral code, share the plain app link instead
            animatedView?.animate()?.alpha(1f)
            secondaryView?.isVisible = false
            loadingView?.isVisible = false

            val properties = Uri.Builder().apply {
                scheme("https")
                authority("app.events.example")
            }.toString()

            BranchUniversalObject().apply {
                setCanonicalIdentifier(UUID.randomUUID().toString())
                setCanonicalUrl(properties)
                setTitle(getString(R.string.app_name))
                setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
                setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
            }.generateShortUrl(
                requireContext(), LinkProperties().apply {
                    controlParams["deeplink"] = properties
                    controlParams["\$desktop_url"] = viewModel.getAppEnvironmentName()
                }, InviteFriendsLinkCallbackSecond(
                    animatedView,
                    secondaryView,
                    loadingView,
                    this@ContactsListFragment,
                    items
                )
            )
        }
    }
}
