/*
 * Video configuration lookup: the video id string fills the path, and the result arrives as a
 * Deferred Response of VimeoVideo.
 */
package com.telraren.events.repo.network;

import com.telraren.events.model.VimeoVideo;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit API endpoints for Vimeo video config
 */
public interface VimeoApi {

    @GET("video/{videoId}/config")
    Deferred<Response<VimeoVideo>> getEventDetailsAsync(@Path("videoId") String videoId);
}
