package contacts

import com.google.gson.annotations.SerializedName
import com.telraren.contacts.model.ContactDetails

/**
 * The user's contacts as the server groups them; any group may be absent.
 */
class ContactsDetailsResponse(
  @SerializedName("registeredContacts") private val registered: List<ContactDetails>?,
  @SerializedName("unregisteredContacts") private val unregistered: List<ContactDetails>?,
  @SerializedName("experiencedContacts") private val experienced: List<ContactDetails>?,
  @SerializedName("wishlistContacts") private val wishlist: List<ContactDetails>?
) {
  fun registeredContacts() = registered
  fun unregisteredContacts() = unregistered
  fun experiencedContacts() = experienced
  fun wishlistContacts() = wishlist
}
