package com.telraren.repositories.network;

import kotlinx.coroutines.Deferred;

import fcm.SendMessageRequest;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit API endpoints for Firebase message delivery
 */
public interface FCMApi {

    /**
     * Relative to the environment's FCM address (the Retrofit base URL). env fills the project
     * segment, and fcmToken is sent as the Authorization header exactly as given.
     */
    @POST("v1/projects/{env}/messages:send")
    Deferred<Response<Void>> sendMessageAsync(
            @Header("Authorization") String fcmToken,
            @Path("env") String project,
            @Body SendMessageRequest body);
}
