/*
 * Builds one list of contacts with mobile numbers by reading the device phone book and then the
 * SIM card's phone book. Each raw number goes through parseContact, which keeps only numbers
 * accepted as mobile for the given region and rewrites them in E.164 form. Both sources are
 * gathered into lists first and then merged into a map keyed by number, phone book first. The
 * cursor queries, parsing and merge run on the calling thread.
 */
package com.telraren.contacts.datasource

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import contacts.Contact
import app.contacts.ContactsDataSource
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import timber.log.Timber

class ContactsDataSourceImpl(val context: Context) : ContactsDataSource {

    /**
     * countryCode is the default region used to parse numbers written without a leading plus sign.
     * The result is a new list: phone-book contacts sorted by display name, then SIM contacts
     * whose numbers were not already seen.
     */
    override fun getAllContacts(countryCode: String): ArrayList<Contact> {
        // Contacts whose phone numbers match once whitespace is removed count as duplicates; the
        // others keep the order they were read in.
        val uniqueContacts = LinkedHashMap<String, Contact>()

        val physicalContacts: MutableList<Contact> = ArrayList()

        val contentResolver = context.contentResolver
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        )

        // The selection keeps only rows where HAS_PHONE_NUMBER is greater than 0, sorted by
        // display name ascending; a null cursor skips this source.
        val query = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            "${ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER} > ${"0"}",
            null,
            "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC"
        )

        if (query != null) {
            while (query.moveToNext()) {
                // A missing display name becomes an empty string, so every Contact built here
                // carries a non-null name.
                val name = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) ?: ""
                val rawPhone = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val photoId = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI))

                Timber.d("Get contacts PHONE: $name $rawPhone $photoId")

                // Numbers that fail to parse or are not accepted as mobile return null and are
                // dropped silently.
                parseContact(countryCode, name, rawPhone, photoId)?.let {
                    physicalContacts.add(it)
                }
            }

            query.close()
        }

        Timber.d("Get contacts PHONE final: $physicalContacts")

        // getOrPut keeps the contact already present for a number. Adding phone-book contacts
        // before SIM ones lets them win and keep their photo.
        physicalContacts.forEach { uniqueContacts.getOrPut(it.phone.replace(Regex("\\s"), "").trim()) { it } }

        val simContacts = mutableListOf<Contact>()
        val sim = Uri.parse("content://icc/adn")
        val phoneCursor = context.contentResolver.query(sim, null, null, null, null)

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                val name = phoneCursor.getString(phoneCursor.getColumnIndex("name")) ?: ""
                val rawPhone = phoneCursor.getString(phoneCursor.getColumnIndex("number"))

                Timber.d("Get contacts SIM: $name $rawPhone")

                // SIM entries have no photo, so photoId is passed as null.
                parseContact(countryCode, name, rawPhone, null)?.let {
                    simContacts.add(it)
                }
            }

            phoneCursor.close()
        }

        Timber.d("Get contacts SIM final: $simContacts")

        // Runs after the phone-book pass, so a SIM contact is added only when its number is new.
        simContacts.forEach { uniqueContacts.getOrPut(it.phone.replace(Regex("\\s"), "").trim()) { it } }

        Timber.d("Get contacts final list ${uniqueContacts.values}")

        return ArrayList(uniqueContacts.values)
    }

    /**
     * Removes whitespace, parses with countryCode as the default region and returns a Contact only
     * for accepted numbers; a NumberParseException is logged and turns into null.
     */
    fun parseContact(countryCode: String, name: String?, rawPhone: String?, photoId: String?): Contact? {
        try {
            val formattedPhoneNumber = rawPhone?.replace(Regex("\\s"), "")?.trim()

            val phoneUtil = PhoneNumberUtil.createInstance(context)
            val parsedPhoneNumber = phoneUtil.parse(formattedPhoneNumber, countryCode)
            val parsedNumberType = phoneUtil.getNumberType(parsedPhoneNumber)
            Timber.d("Get contacts parsed phone number: $name $rawPhone parsed $parsedPhoneNumber $parsedNumberType")
            // A number is accepted if it is valid and typed MOBILE, or if its type is
            // FIXED_LINE_OR_MOBILE, which is accepted without the isValidNumber check.
            if ((phoneUtil.isValidNumber(parsedPhoneNumber) && parsedNumberType == PhoneNumberUtil.PhoneNumberType.MOBILE) || parsedNumberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE) {

                Timber.d("Get contacts isValidNumber: $name $rawPhone valid $parsedPhoneNumber ${parsedNumberType}")

                // E.164 output has no spaces, such as "+31612345678", so it can be used directly
                // as the merge key.
                val formattedPhoneNumber = phoneUtil.format(parsedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)

                Timber.d("Get contacts formattedPhoneNumber: $name $rawPhone formattedPhoneNumber $formattedPhoneNumber")

                formattedPhoneNumber?.let {
                    return Contact(
                        name = name,
                        phone = it.replace(Regex("\\s"), "").trim(),
                        photoId = photoId
                    )
                }
            } else {
                Timber.d("Get contacts NOT isValidNumber: $name $rawPhone NOT valid $parsedPhoneNumber")
            }
        } catch (e: NumberParseException) {
            Timber.d("Get contacts exception when format phone number $name $rawPhone")
        }
        return null
    }

}
