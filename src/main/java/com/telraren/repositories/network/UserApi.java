/*
 * Declares the user-scoped HTTP endpoints as a Retrofit interface, so Retrofit builds the
 * implementation from each method's annotations. Each relative path resolves against the Retrofit
 * instance's base URL, and each @Body is written by whatever converter that instance is configured
 * with. Five methods return Call<T>, which the caller runs with execute or enqueue; every other
 * method returns Deferred<Response<T>>, which needs a coroutine call adapter on the Retrofit
 * instance. The interface holds no state, so methods can be called in any order. Cart, checkout
 * and payment methods mostly take lists of ticket UUID strings as their body. Response keeps HTTP
 * error statuses as values, so callers must check isSuccessful before reading a body, which is
 * null for a non-2xx status.
 */
package com.telraren.repositories.network;

import app.exchange.CardId;
import app.exchange.CoinsExchange;
import app.exchange.EmailValidationResponse;
import app.exchange.MakePrimaryCard;
import app.exchange.NotificationTrigger;
import app.exchange.NotificationTriggersConfig;
import app.exchange.PayWithNewCardData;
import app.exchange.Payment;
import app.exchange.ProfileNotification;
import app.exchange.ProfilePhotoKeys;
import app.exchange.PushNotificationsInfo;
import app.exchange.SubmitExperienceSuggestion;

import profile.EmailCodeRequest;
import profile.ProfileUpdate;
import profile.ValidateEmailRequest;

import com.telraren.checkout.model.BagTicketLite;
import com.telraren.db.entity.User;
import com.telraren.events.model.ChatAuth;
import com.telraren.events.model.ChatPackageInfo;
import com.telraren.events.model.EventParticipation;
import com.telraren.events.model.EventTicket;
import com.telraren.events.model.ExperienceType;
import com.telraren.events.model.NotificationsResponse;
import com.telraren.events.model.PhotoSignedURL;
import com.telraren.events.model.ReferralClaimDto;
import com.telraren.events.model.ReferralShareDTO;
import com.telraren.events.model.UserFilter;
import com.telraren.events.model.UserFilterInput;
import com.telraren.events.model.UserLocation;
import com.telraren.events.model.UserRecommendation;
import com.telraren.models.PaymentStartResponse;
import com.telraren.models.ProfileBillingAddress;

import app.checkout.model.BagStatus;
import app.checkout.model.CheckoutInfo;
import app.checkout.model.CheckoutPaymentRequest;
import app.checkout.model.CheckoutTerms;
import app.checkout.model.FollowPackageRequest;
import app.checkout.model.LiteUpdatedPackage;

import coins.history.model.CoinHistory;

import favorites.FollowEventRequest;

import app.ranking.RankedUser;

import app.model.RoadMap;
import app.model.UserActivity;
import app.model.history.UserHistoryResponse;

import app.tickets.FavoriteTickets;
import app.tickets.IndividualInvoice;
import app.tickets.LegalPersonInvoice;
import app.tickets.WalletOrder;
import app.tickets.WalletOrdersContent;

import app.ticket.model.BagTickets;
import app.ticket.model.PayWithCardBody;
import app.ticket.model.PaymentResponse;

import onboarding.OnboardingVersion;

import kotlinx.coroutines.Deferred;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import points.CardPurchaseRequest;
import points.StarPointsBalance;
import points.StarPointsConversionRequest;

import kotlin.Unit;

import contacts.ContactsDetailsResponse;
import contacts.Contact;
import contacts.FriendInvite;

import okhttp3.MultipartBody;

import java.util.List;

public interface UserApi {

    /**
     * The converter writes the whole list as a single request body. An empty list still sends the
     * request.
     */
    @POST("users/cart/add")
    Deferred<Response<BagTickets>> addToBagAsync(
            @Body List<BagTicketLite> ticketLites
    );

    @POST("users/favorite/events")
    Deferred<Response<Void>> followEventAsync(
            @Body FollowEventRequest followEventRequest
    );

    @POST("users/favorite/packages")
    Deferred<Response<Void>> followPackageAsync(
            @Body FollowPackageRequest followPackageRequest
    );


    @GET("users/cart")
    Deferred<Response<List<EventTicket>>> getBagAsync();

    @GET("users/cart/status")
    Deferred<Response<BagStatus>> getBagStatusAsync();

    /**
     * The removal goes out as a POST with the UUIDs in the body, not as a DELETE. It answers with
     * the same BagStatus type that getBagStatusAsync reads.
     */
    @POST("users/cart/delete")
    Deferred<Response<BagStatus>> deleteTicketAsync(
            @Body List<String> ticketUuids
    );

    @GET("users/billing-address/all")
    Deferred<Response<List<ProfileBillingAddress>>> getBillingAddressesAsync();

    @GET("users/chat/auth")
    Deferred<Response<ChatAuth>> getChatFirebaseAuthAsync();

    @GET("users/chat/user")
    Deferred<Response<List<ChatPackageInfo>>> getChatPackagesAsync();

    /**
     * Retrofit URL-encodes orderNo into the path segment. A null value makes Retrofit throw
     * IllegalArgumentException while building the request, before anything is sent.
     */
    @GET("users/chat/order/{orderNo}")
    Deferred<Response<List<ChatPackageInfo>>> getChatPackagesForOrderAsync(
            @Path("orderNo") String orderNo
    );

    @POST("users/checkout")
    Deferred<Response<CheckoutInfo>> getCheckoutInfoAsync(
            @Body List<String> ticketUuids
    );

    @GET("users/checkout/terms")
    Deferred<Response<CheckoutTerms>> getCheckoutTermsAsync();

    @POST("users/checkout/packages-availability")
    Deferred<Response<List<String>>> getCheckoutTicketsAvailabilityAsync(
            @Body List<String> ticketUuids
    );

    @GET("users/exchange")
    Deferred<Response<CoinsExchange>> getCoinsExchangeRateAsync();

    /**
     * page and size are primitive ints, so both query parameters are always present. For example,
     * page 0 and size 20 gives users/coins/history?page=0&size=20.
     */
    @GET("users/coins/history")
    Deferred<Response<CoinHistory>> getCoinsHistoryAsync(
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * Both parameters are boxed or reference types, and Retrofit omits any query parameter whose
     * value is null. Passing a null eventId therefore sends only contactDetailsFilterType.
     */
    @GET("users/contacts/details")
    Deferred<Response<ContactsDetailsResponse>> getContactsDetailsAsync(
            @Query("eventId") Long eventId,
            @Query("contactDetailsFilterType") String contactDetailsFilterType
    );

    @GET("users/onboarding")
    Deferred<Response<OnboardingVersion>> getCurrentOnboardingVersionAsync(
            @Header("X-UserName") String userName
    );

    @GET("users/favorite/experiences")
    Deferred<Response<List<ExperienceType>>> getFavoriteExperiencesAsync();

    @GET("users/notifications/{vendorId}/tokens")
    Deferred<Response<PushNotificationsInfo>> getFirebasePushInfoAsync(
            @Path("vendorId") String vendorId
    );

    @GET("users/pay/methods")
    Deferred<Response<Payment>> getPaymentMethodsAsync();

    @GET("users/profile/photo")
    Deferred<Response<PhotoSignedURL>> getPhotosUrlAsync(@Query("key") String key);

    @GET("users/profile")
    Deferred<Response<User>> getProfileAsync();

    @GET("users/favorite/notifications")
    Deferred<Response<List<ProfileNotification>>> getProfileNotificationsAsync();

    @GET("users/ranking")
    Deferred<Response<List<RankedUser>>> getRankingAsync();

    @GET("users/roadmap")
    Deferred<Response<RoadMap>> getRoadmapAsync();

    @GET("users/pay/starbt-points/{cardUuid}")
    Deferred<Response<StarPointsBalance>> getStarPointsBalanceAsync(
            @Path("cardUuid") String cardUuid
    );

    /**
     * Sends exactly the same GET users/coins request as getUserCoinsAsync; the two methods differ
     * only in name. The Integer body is null when the response is not successful.
     */
    @GET("users/coins")
    Deferred<Response<Integer>> getUnusedCoinsAsync();

    @GET("users/coins")
    Deferred<Response<Integer>> getUserCoinsAsync();

    @GET("users/favorite/events")
    Deferred<Response<FavoriteTickets>> getUserFavoriteAsync(
            @Query("page") int page,
            @Query("size") int size
    );

    @GET("users/filters")
    Deferred<Response<UserFilter>> getUserFiltersAsync();

    @GET("users/location")
    Deferred<Response<UserLocation>> getUserLocationAsync();

    /**
     * Overloaded with the next method on the same path. Without page and size the body is parsed
     * as a plain list of WalletOrder; with them it is parsed as WalletOrdersContent.
     */
    @GET("users/purchases")
    Deferred<Response<List<WalletOrder>>> getUserPurchasesAsync();

    /**
     * A Call runs only once, and running it again requires clone(). execute blocks the calling
     * thread, while enqueue delivers the result through a callback.
     */
    @GET("users/purchases")
    Call<WalletOrdersContent> getUserPurchasesAsync(@Query("page") int page, @Query("size") int size);

    /**
     * Takes the same UserFilterInput body as getUserRecommendationAsync. The count comes back
     * through Deferred, whereas the recommendation itself comes back through a Call.
     */
    @POST("users/recommendation/count")
    Deferred<Response<Integer>> getUserRecommendationCountAsync(@Body UserFilterInput userFilterInput);

    @POST("users/recommendation")
    Call<UserRecommendation> getUserRecommendationAsync(@Body UserFilterInput userFilterInput);

    @POST("users/invite-friend")
    Deferred<Response<Void>> inviteFriendAsync(
            @Body List<FriendInvite> friendInviteList
    );

    @POST("users/contacts/register")
    Deferred<Response<Void>> registerContactsAsync(
            @Body List<Contact> contacts
    );

    @POST("users/pay/update-card/main")
    Deferred<Response<Void>> makePrimaryCardAsync(
            @Body MakePrimaryCard makePrimaryCard
    );

    /**
     * Sends the same GET request as accountSyncAsync further down. Only the declared body type
     * differs: Void here and Unit there.
     */
    @GET("users/new-account-sync")
    Deferred<Response<Void>> newAccountSyncAsync();

    @GET("users/notifications/config")
    Deferred<Response<NotificationTriggersConfig>> notificationsTriggersConfigAsync();

    @POST("users/notifications/token")
    @Headers("Content-Type: application/json")
    Deferred<Response<Void>> registerFirebaseTokenAsync(@Body String token);

    @POST("users/pay/card")
    Deferred<Response<PaymentStartResponse>> payWithNewCardAsync(
            @Body PayWithNewCardData payWithNewCardData
    );

    /**
     * Takes the same PayWithNewCardData body type and returns the same PaymentStartResponse type
     * as payWithNewCardAsync, but posts to add-card instead of card.
     */
    @POST("users/pay/add-card")
    Deferred<Response<PaymentStartResponse>> addCardAsync(
            @Body PayWithNewCardData addCardData
    );

    @POST("users/pay/coins")
    Deferred<Response<PaymentResponse>> payWithCoinsAsync(
            @Body List<String> ticketUuids
    );

    /**
     * This fixed header is attached to every call of this method, in addition to any headers that
     * interceptors add.
     */
    @POST("users/pay/purchase-coins")
    @Headers("X-PageView: MOBILE")
    Deferred<Response<PaymentStartResponse>> purchaseCoinsAsync(
            @Body CardPurchaseRequest cardPurchaseRequest
    );

    @POST("users/pay/remove-card")
    Deferred<Response<Void>> removeCardAsync(@Body CardId cardId);

    @POST("users/pay/token")
    Deferred<Response<PaymentResponse>> payWithCardAsync(
            @Body PayWithCardBody payWithCardBody
    );

    @PUT("users/pay/confirm/{orderNumber}")
    Deferred<Response<Unit>> confirmOrderCompleteAsync(@Path("orderNumber") String orderNumber);

    @POST("users/pay/convert-startbt-points")
    Deferred<Response<Unit>> convertStarPointsToCoinsAsync(
            @Body StarPointsConversionRequest request
    );

    /**
     * Both invoice methods post to users/invoices with an X-UserName header, and they differ only
     * in the body type the converter writes.
     */
    @POST("users/invoices")
    Deferred<Response<Unit>> requestIndividualInvoiceAsync(
            @Header("X-UserName") String userName,
            @Body IndividualInvoice individualInvoice
    );

    @POST("users/invoices")
    Deferred<Response<Unit>> requestLegalPersonInvoiceAsync(
            @Header("X-UserName") String userName,
            @Body LegalPersonInvoice legalPersonInvoice
    );

    @GET("users/notifications/history")
    Call<NotificationsResponse> requestNotificationHistoryAsync(
            @Query("page") int page,
            @Query("size") int size
    );

    @GET("users/activity")
    Call<UserActivity> requestUserActivityAsync(@Query("page") int page, @Query("size") int size);

    @GET("users/history")
    Call<UserHistoryResponse> requestUserHistoryAsync(@Query("page") int page, @Query("size") int size);

    @POST("users/checkout/payment")
    Deferred<Response<Void>> sendCheckoutDetailsAsync(@Body CheckoutPaymentRequest request);

    /**
     * The transfer is carried entirely by query parameters on a PUT with an empty body. A null
     * username drops the toUsername parameter, while coins, being an int, is always sent.
     */
    @PUT("users/coins/transfer")
    Deferred<Response<Unit>> sendCoinsToFriendsAsync(
            @Query("toUsername") String username,
            @Query("coins") int value
    );

    @POST("users/favorite/experiences")
    Deferred<Response<Unit>> sendFavoriteExperiencesAsync(
            @Body List<Integer> favoriteExperiencesPkList
    );

    /**
     * Like registerFirebaseTokenAsync, the fixed Content-Type overrides the String body's media
     * type. The coin amount is passed as text, not as a number.
     */
    @Headers("Content-Type: application/json")
    @POST("users/checkout/coins")
    Deferred<Response<Void>> sendUsedCoinsAsync(@Body String coins);

    @POST("users/notifications/config")
    Deferred<Response<Unit>> sendUserNotificationConfigAsync(
            @Body NotificationTriggersConfig config
    );

    /**
     * Writes the version that getCurrentOnboardingVersionAsync reads from the same path, and is
     * keyed by the same X-UserName header.
     */
    @POST("users/onboarding")
    Deferred<Response<Unit>> setAcceptedOnboardingVersionAsync(
            @Header("X-UserName") String userName,
            @Body OnboardingVersion acceptedVersion
    );

    @PUT("users/profile")
    Deferred<Response<Unit>> setProfileAsync(@Body ProfileUpdate profileUpdate);

    @POST("users/suggestion")
    Deferred<Response<Void>> submitExperienceAsync(@Body SubmitExperienceSuggestion submitExperienceSuggestion);

    @POST("users/notifications/trigger")
    Deferred<Response<Void>> triggerNotificationAsync(@Body NotificationTrigger notificationTrigger);

    @POST("users/cart")
    Deferred<Response<Void>> updateBagAsync(@Body LiteUpdatedPackage updatedPackage);

    @PUT("users/event-participation")
    Deferred<Response<Void>> updateEventParticipationAsync(@Body EventParticipation eventParticipation);

    @POST("users/favorite/notifications")
    Deferred<Response<Void>> updateProfileNotificationsAsync(
            @Body List<Integer> favoriteNotificationsPkList
    );

    /**
     * Sends the same request as newAccountSyncAsync; here the body is declared as Unit.
     */
    @GET("users/new-account-sync")
    Deferred<Response<Unit>> accountSyncAsync();

    @Multipart
    @POST("users/profile/photo")
    Deferred<Response<ProfilePhotoKeys>> uploadProfilePhotoAsync(
            @Part MultipartBody.Part part,
            @Part MultipartBody.Part part2,
            @Part MultipartBody.Part part3
    );

    @POST("users/account/email/confirmation/send-code")
    Deferred<Response<Unit>> sendEmailConfirmationCodeAsync(@Body EmailCodeRequest emailCodeRequest);

    @POST("users/account/email/confirmation/validate-code")
    Deferred<Response<EmailValidationResponse>> validateEmailAsync(@Body ValidateEmailRequest request);

    @DELETE("users/account-data")
    Deferred<Response<Void>> deleteAccountAsync();

    @POST("users/billing-address")
    Deferred<Response<Void>> createUserAddressAsync(
            @Body ProfileBillingAddress profileBillingAddress
    );

    /**
     * addressId is a primitive int, so it always fills the path segment. The address body is the
     * same type used by createUserAddressAsync.
     */
    @PUT("users/billing-address/{addressId}")
    Deferred<Response<Void>> updateUserAddressAsync(
            @Path("addressId") int addressId, @Body ProfileBillingAddress profileBillingAddress
    );

    @DELETE("users/billing-address/{addressId}")
    Deferred<Response<Void>> deleteUserAddressAsync(@Path("addressId") int addressId);
    
    @DELETE("users/user-data")
    Deferred<Response<Void>> deleteUserDataAsync();

    @POST("users/referral/claim")
    Deferred<Response<Unit>> claimReferralAsync(@Body ReferralClaimDto claimDto);

    @POST("users/referral/share")
    Deferred<Response<Unit>> notifyAboutShareAsync(@Body ReferralShareDTO shareDTO);
}
