/*
 * Retrofit endpoints for events and event reviews: nearby events by coordinates, details, health
 * terms, search, banners, review listing and submission, and similar and popular events. Most
 * return a Deferred Response, which callers await and then check for HTTP status, since Response
 * does not throw on error codes. Search, the completed-review id list and similar events return a
 * Call instead, which the caller must execute or enqueue.
 */
package com.telraren.events.repo.network;

import com.telraren.events.model.Event;
import com.telraren.events.model.EventBanner;
import com.telraren.events.model.EventCompletedReview;
import com.telraren.events.model.EventContent;
import com.telraren.events.model.EventHealthTerms;
import com.telraren.events.model.EventReview;
import com.telraren.events.model.ReviewEntry;
import com.telraren.events.model.ReviewSearch;
import com.telraren.events.model.UnratedEvent;
import com.telraren.events.model.UpcomingEventsRadius;

import java.util.List;

import kotlinx.coroutines.Deferred;

import events.search.PagedSearchResults;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit API endpoints for Events data
 */
public interface EventsApi {

    @GET("events")
    Deferred<Response<List<UpcomingEventsRadius>>> getEventsForRadiusAsync(@Query("latitude") double latitude, @Query("longitude") double longitude);

    @GET("events/{eventId}")
    Deferred<Response<Event>> getEventDetailsAsync(@Path("eventId") long eventId);

    @GET("events/{eventId}/health-terms")
    Deferred<Response<EventHealthTerms>> getEventHealthTermsAsync(@Path("eventId") long eventId);

    /**
     * Coordinates go as strings here, unlike the double parameters of getEventsForRadiusAsync;
     * page and size select one page of results.
     */
    @GET("events/search")
    Call<PagedSearchResults> getSearchAsync(
            @Query("text") String text,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("page") int page,
            @Query("size") int size);

    @GET("events/banners")
    Deferred<Response<List<EventBanner>>> getEventsBannersAsync();

    @GET("reviews/event/unrated")
    Deferred<Response<List<UnratedEvent>>> unratedReviewsAsync();

    /**
     * Same endpoint as activeEventReviewsAsync; this one returns a Call, the other a Deferred.
     */
    @GET("reviews/event/completed")
    Call<List<Long>> activeEventReviews();

    @GET("reviews/event/completed")
    Deferred<Response<List<Long>>> activeEventReviewsAsync();

    @POST("reviews/event/{id}")
    Deferred<Response<Void>> saveEventReviewAsync(@Path("id") long id, @Body List<ReviewEntry> body);

    /**
     * The ReviewSearch object travels as the POST body while eventId fills the path.
     */
    @POST("reviews/event/{eventId}/paginated")
    Deferred<Response<EventReview>> getEventReviewsPaginatedAsync(@Path("eventId") long eventId, @Body ReviewSearch body);

    @GET("reviews/event/completed/{id}")
    Deferred<Response<EventCompletedReview>> getEventReviewContentAsync(@Path("id") long id);

    @GET("events/similar/{eventId}")
    Call<EventContent> getSimilarEventsAsync(@Path("eventId") long eventId, @Query("page") int page, @Query("size") int size);

    @GET("events/popular/search")
    Deferred<Response<List<Event>>> getPopularSearchesAsync(@Query("size") int size);
}
