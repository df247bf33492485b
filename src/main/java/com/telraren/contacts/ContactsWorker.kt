package com.telraren.contacts

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.telraren.PassesApplication
import com.telraren.contacts.repository.ContactsRepository
import com.telraren.repositories.TelrarenRepository

/**
 * Sends the phone's contacts to the backend; LifecycleListener queues it on each return to the
 * foreground of a logged-in user who granted READ_CONTACTS.
 */
class ContactsWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    init {
        PassesApplication.instance.appComponent.inject(this)
    }

    lateinit var telrarenRepository: TelrarenRepository

    internal lateinit var contactsRepository: ContactsRepository

    override suspend fun doWork(): Result =
        when (telrarenRepository.registerContacts(contactsRepository.getPhoneContacts())) {
            is app.common.result.Result.Success -> Result.success()
            is app.common.result.Result.Error -> Result.failure()
        }
}
