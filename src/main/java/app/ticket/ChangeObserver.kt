/*
 * Observes changes and passes every value to a single callback. The kind is fixed at construction
 * and picks a branch in onChanged. Every branch, else included, makes the same call, so the
 * callback sees the same values whatever kind is used.
 */
package app.ticket

import androidx.lifecycle.Observer
import com.telraren.bag.MyBagFragment
import com.telraren.chat.fragments.FragmentChat
import com.telraren.chat.fragments.FragmentChatRooms
import com.telraren.contacts.ContactsListFragment
import com.telraren.events.filter.FilterLocationFragment
import com.telraren.events.reviews.EventCompletedReviewFragment
import com.telraren.events.reviews.EventUnratedReviewFragment
import com.telraren.getcoins.FragmentAddEditBillingAddressBase
import com.telraren.mycoins.MyCoinsFragment
import com.telraren.onboarding.FragmentOnboarding
import com.telraren.roadmap.RoadMapActivityFragment
import com.telraren.roadmap.RoadMapInfoFragment
import com.telraren.ui.profile.fragments.NotificationSettingsFragment
import com.telraren.ui.profile.fragments.PaymentMethodsFragment
import com.telraren.ui.profile.fragments.ProfileEditFragment
import com.telraren.ui.profile.fragments.TermsAndConditionsFragment
import com.telraren.wallet.history.WalletHistoryFragment
import com.telraren.wallet.wishlist.WalletWishlistFragment

/**
 * When it is registered with LiveData, onChanged runs on the main thread, so the callback may
 * touch views directly.
 */
internal class ChangeObserver(
    val kind: Int,
    val callback: (Any?)->Unit
) : Observer<Any?> {
    /**
     * Each branch passes t to callback unchanged, null included. Kinds 0 to 2 share MyBagFragment, and 16 and
     * 17 share ProfileEditFragment.
     */
    override fun onChanged(t: Any?) {
        // No value of kind is rejected: negative values and values above 19 fall to else and still
        // reach the callback.
        when (kind) {
            0 -> {
                callback(t)
            }
            1 -> {
                callback(t)
            }
            2 -> {
                callback(t)
            }
            3 -> {
                callback(t)
            }
            4 -> {
                callback(t)
            }
            5 -> {
                callback(t)
            }
            6 -> {
                callback(t)
            }
            7 -> {
                callback(t)
            }
            8 -> {
                callback(t)
            }
            9 -> {
                callback(t)
            }
            10 -> {
                callback(t)
            }
            11 -> {
                callback(t)
            }
            12 -> {
                callback(t)
            }
            13 -> {
                callback(t)
            }
            14 -> {
                callback(t)
            }
            15 -> {
                callback(t)
            }
            16 -> {
                callback(t)
            }
            17 -> {
                callback(t)
            }
            18 -> {
                callback(t)
            }
            19 -> {
                callback(t)
            }
            else -> {
                // Kinds outside 0 to 19 end up here, with the same behaviour as the numbered
                // branches.
                callback(t)
            }
        }
    }
}
