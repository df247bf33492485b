/*
 * Loads all phone contacts on the IO dispatcher, passing the contacts source the string stored
 * under "prefsPrefixCode" in preferences, or the fallback "RO" when that value is missing or
 * empty.
 */
package com.telraren.contacts.repository

import com.telraren.datasource.PrefsDataSource
import app.contacts.ContactsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactsRepository(
    private val contactsDataSource: ContactsDataSource,
    private val prefsDataSource: PrefsDataSource,
) {
    suspend fun getPhoneContacts() =
        withContext(Dispatchers.IO) {
            var host = prefsDataSource.prefs.getString("prefsPrefixCode", null)
            if (host.isNullOrEmpty()) {
                host = "RO"
            }
            contactsDataSource.getAllContacts(host)
        }
}
