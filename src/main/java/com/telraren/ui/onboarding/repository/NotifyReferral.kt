/*
 * Reports a referral share to the user API. It returns a Unit success only for a 2xx reply that
 * has a body.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.common.result.Result.Error
import app.common.result.Result.Success
import com.telraren.events.model.ReferralShareDTO
import java.io.IOException

suspend fun AccountRepository.notifyReferral(referralId: Int, referralKey: String): Result<Unit> =
    with(ApiFactory.createUserApi().notifyAboutShareAsync(
        ReferralShareDTO(referralId, referralKey, (if (referralId == 0) "CREATE_ACCOUNT" else "PROMOTE_EVENT"))
    ).await()) {
        if (isSuccessful && body() != null) Success(Unit)
        else Error(IOException("Error occurred during referral notification"))
    }
