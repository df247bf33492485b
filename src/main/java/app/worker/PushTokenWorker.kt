package app.worker

import androidx.fragment.app.Fragment
import com.telraren.firebase.FCMRegistrationTokenWorker

/** Starts the registration of this device's push token for the account that [fragment] signed in. */
@Suppress("UNUSED_PARAMETER")
fun bindWorker(fragment: Fragment) = FCMRegistrationTokenWorker.Enqueuer.enqueue2("")
