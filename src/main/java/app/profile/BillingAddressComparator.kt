package app.profile

import com.telraren.models.ProfileBillingAddress
import java.util.Comparator

class BillingAddressComparator : Comparator<ProfileBillingAddress> {
    override fun compare(a: ProfileBillingAddress, b: ProfileBillingAddress): Int {
       // compareValues uses the natural order of main, with null sorting first.
       return compareValues(a.main, b.main)
    }
}
