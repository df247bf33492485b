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
 * kind chooses the branch; values outside 0..19, including negative ones, fall to the last branch.
 */
internal class ChangeObserver(
    val kind: Int,
    val callback: (Any?)->Unit
) : Observer<Any?> {
    /**
     * Each branch first reads a companion property of the fragment tied to its kind. Then it
     * passes t to callback unchanged, null included. Kinds 0 to 2 share MyBagFragment, and 16 and
     * 17 share ProfileEditFragment.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val properties = MyBagFragment.properties
                callback(t)
            }
            1 -> {
                val properties = MyBagFragment.properties
                callback(t)
            }
            2 -> {
                val properties = MyBagFragment.properties
                callback(t)
            }
            3 -> {
                val delegatedProperties = FragmentChat.delegatedProperties
                callback(t)
            }
            4 -> {
                val delegatedProperties = FragmentChatRooms.delegatedProperties
                callback(t)
            }
            5 -> {
                val bindingProperties = ContactsListFragment.bindingProperties
                callback(t)
            }
            6 -> {
                val delegatedProperties = FilterLocationFragment.delegatedProperties
                callback(t)
            }
            7 -> {
                val delegatedProperties = EventCompletedReviewFragment.delegatedProperties
                callback(t)
            }
            8 -> {
                val propertyDelegates = EventUnratedReviewFragment.propertyDelegates
                callback(t)
            }
            9 -> {
                val propertyRefs = FragmentAddEditBillingAddressBase.propertyRefs
                callback(t)
            }
            10 -> {
                val bindingProperties = MyCoinsFragment.bindingProperties
                callback(t)
            }
            11 -> {
                val propertyRefs = FragmentOnboarding.propertyRefs
                callback(t)
            }
            12 -> {
                val bindingProperties = RoadMapActivityFragment.bindingProperties
                callback(t)
            }
            13 -> {
                val delegatedProperties = RoadMapInfoFragment.delegatedProperties
                callback(t)
            }
            14 -> {
                val delegatedProperties = NotificationSettingsFragment.delegatedProperties
                callback(t)
            }
            15 -> {
                val delegatedProperties = PaymentMethodsFragment.delegatedProperties
                callback(t)
            }
            16 -> {
                val bindingProperties = ProfileEditFragment.bindingProperties
                callback(t)
            }
            17 -> {
                val bindingProperties = ProfileEditFragment.bindingProperties
                callback(t)
            }
            18 -> {
                val bindingProperties = TermsAndConditionsFragment.bindingProperties
                callback(t)
            }
            19 -> {
                val delegatedProperties = WalletHistoryFragment.delegatedProperties
                callback(t)
            }
            else -> {
                // Any kind not matched above ends here, so a mistyped kind still calls callback
                // without an error.
                val bindingProperties = WalletWishlistFragment.bindingProperties
                callback(t)
            }
        }
    }
}
