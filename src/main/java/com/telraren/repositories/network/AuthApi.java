/*
 * Retrofit endpoints for the auth flow: phone validation codes, registration, login, token
 * refresh, account status, password reset and change, and logout. Each POSTs a request object as
 * the body and yields a Deferred Response. Login and refresh return a TokenResponse, account
 * status an AccountStatus, phone validation a ValidatePhoneResponse, and the rest only a status.
 */
package com.telraren.repositories.network;

import exchange.ValidatePhoneResponse;
import app.exchange.ValidatePhoneNumberDto;
import app.exchange.PhoneNumberDto;

import auth.AccountStatusRequest;
import auth.ChangePasswordRequest;
import auth.ConfirmForgotPasswordRequest;
import auth.LoginRequest;
import auth.LogoutRequest;
import auth.RefreshTokenRequest;
import auth.RegisterRequest;
import auth.TokenResponse;

import com.telraren.models.auth.AccountStatus;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit API endpoints for Auth token management
 */

public interface AuthApi {

    @POST("auth/refresh-token")
    Deferred<Response<TokenResponse>> refreshTokenAsync(@Body RefreshTokenRequest body);

    /**
     * Yields an AccountStatus enum value parsed from the response body.
     */
    @POST("auth/account-status")
    Deferred<Response<AccountStatus>> getAccountStatusAsync(@Body AccountStatusRequest body);

    @POST("auth/forgot-password")
    Deferred<Response<Void>> forgotPasswordAsync(@Body PhoneNumberDto body);

    @POST("auth/validate-forgot-password")
    Deferred<Response<Void>> confirmForgotPasswordAsync(@Body ConfirmForgotPasswordRequest body);

    @POST("auth/send-validation-code")
    Deferred<Response<Void>> sendValidationCodeAsync(@Body PhoneNumberDto body);

    @POST("auth/validate-phone")
    Deferred<Response<ValidatePhoneResponse>> validatePhoneAsync(@Body ValidatePhoneNumberDto body);

    @POST("auth/register")
    Deferred<Response<Void>> registerAccountAsync(@Body RegisterRequest body);

    @POST("auth/login")
    Deferred<Response<TokenResponse>> loginAsync(@Body LoginRequest body);

    /**
     * Only change-password and logout declare an Authorization header, fixed in the annotation;
     * the other endpoints here add none of their own.
     */
    @Headers("Authorization: placeholder")
    @POST("auth/change-password")
    Deferred<Response<Void>> changePasswordAsync(@Body ChangePasswordRequest body);

    @Headers("Authorization: placeholder")
    @POST("auth/logout")
    Deferred<Response<Void>> logoutAsync(@Body LogoutRequest body);
}
