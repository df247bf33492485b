/*
 * Loads details for one contact via userApi; customerId may be null and is passed on unchanged,
 * and a failed status or a null body becomes Result.Error.
 */
package com.telraren.repositories

import app.common.result.Result
import contacts.ContactsDetailsResponse
import java.io.IOException

suspend fun TelrarenRepository.getContactsDetails(customerId: Long?, contactId: String): Result<ContactsDetailsResponse> {
    val response = userApi.getContactsDetailsAsync(customerId, contactId).await()
    val contact = response.body()

    return if (response.isSuccessful && contact != null)
        Result.Success(contact)
    else
        Result.Error(IOException("Error occurred getting contacts details"))
}
