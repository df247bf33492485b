package app.contacts

import contacts.Contact

/**
 * The phone's contacts (phone book and SIM), their numbers formatted for the given country code.
 */
interface ContactsDataSource {
    fun getAllContacts(countryCode: String): ArrayList<Contact>
}
