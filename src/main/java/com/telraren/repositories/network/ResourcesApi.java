/*
 * Retrofit endpoints for app reference data: IP-based location, phone country prefixes, event
 * filters, experience types, onboarding policy, terms and content, plus phone number registration.
 * Each returns a Deferred Response. getPhonePrefixesAsync and getFiltersAsync yield PhonePrefix
 * and UserFilter, the same types stored as Room entities.
 */
package com.telraren.repositories.network;

import com.telraren.db.entity.PhonePrefix;
import com.telraren.events.model.ExperienceType;
import com.telraren.events.model.IpLocation;
import com.telraren.events.model.UserFilter;
import com.telraren.models.onboarding.OnBoardingContentResponse;

import content.PolicyText;

import java.util.List;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit API endpoints for Resource data
 */
public interface ResourcesApi {

    @GET("resources/location")
    Deferred<Response<IpLocation>> getIpLocationAsync();

    @GET("resources/countries")
    Deferred<Response<List<PhonePrefix>>> getPhonePrefixesAsync();

    @GET("resources/filters/events")
    Deferred<Response<UserFilter>> getFiltersAsync();

    @GET("resources/experiences")
    Deferred<Response<List<ExperienceType>>> getExperiencesAsync();

    /**
     * The body is a raw String and the header declares it JSON, so the caller must pass
     * already-formatted JSON text.
     */
    @POST("resources/register")
    @Headers("Content-Type: application/json")
    Deferred<Response<Void>> registerPhoneNumberAsync(@Body String body);

    @GET("resources/onboarding/policy")
    Deferred<Response<PolicyText>> getOnBoardingPolicyAsync();

    @GET("resources/onboarding/terms")
    Deferred<Response<PolicyText>> getOnboardingTermsAsync();

    @GET("resources/onboarding/content")
    Deferred<Response<List<OnBoardingContentResponse>>> getOnboardingContentAsync();
}
