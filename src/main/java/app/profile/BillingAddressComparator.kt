package app.profile

import com.telraren.models.ProfileBillingAddress
import java.util.Comparator

class BillingAddressComparator : Comparator<ProfileBillingAddress> {
    override fun compare(a: ProfileBillingAddress, b: ProfileBillingAddress): Int {
       // The main address comes first: true sorts before false.
       return compareValues(b.main, a.main)
    }
}
