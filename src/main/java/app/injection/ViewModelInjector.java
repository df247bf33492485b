/*
 * Declares how the fields of screen models, workers and one repository holder get filled, with one
 * abstract method per target type that ViewModelInjectorImpl implements. The default inject
 * overloads pick the abstract method by the argument's declared type at compile time and forward
 * to it. The extra named defaults at the end forward the same way. So every call form for one type
 * ends in the same abstract method and makes the same field assignments.
 */
package app.injection;

import app.decor.TelrarenRepositoryHolder;
import app.notifications.NotificationCenterViewModel;
import app.tutorial.WalletTutorialViewModel;
import app.viewmodel.RepositoryViewModel;

import com.telraren.bag.MyBagViewModel;
import com.telraren.chat.viewmodels.ChatNotificationViewModel;
import com.telraren.chat.viewmodels.ChatRoomsViewModel;
import com.telraren.chat.viewmodels.ChatViewModel;
import com.telraren.checkout.CheckoutViewModel;
import com.telraren.contacts.ContactsViewModel;
import com.telraren.contacts.ContactsWorker;
import com.telraren.events.details.EventDetailsViewModel;
import com.telraren.events.filter.FilterLocationViewModel;
import com.telraren.events.filter.FilterViewModel;
import com.telraren.events.filter.UserCurrentLocationWorker;
import com.telraren.events.home.HomeViewModel;
import com.telraren.events.reviews.EventReviewsViewModel;
import com.telraren.events.search.SearchEventsViewModel;
import com.telraren.firebase.FCMRegistrationTokenWorker;
import com.telraren.getcoins.AddCardViewModel;
import com.telraren.getcoins.CardPickerViewModel;
import com.telraren.mycoins.MyCoinsViewModel;
import com.telraren.roadmap.RoadMapViewModel;
import ranking.RankingsViewModel;
import com.telraren.ui.activities.AppViewModel;
import com.telraren.ui.feedback.viewmodels.FeedbackViewModel;
import com.telraren.ui.feedback.viewmodels.SubmitExperienceViewModel;
import com.telraren.ui.onboarding.activities.EnterPhoneNumberViewModel;
import com.telraren.ui.onboarding.viewmodels.CreatePasswordViewModel;
import com.telraren.ui.onboarding.viewmodels.EnterNameViewModel;
import com.telraren.ui.onboarding.viewmodels.EnterPasswordViewModel;
import com.telraren.ui.onboarding.viewmodels.FavoriteGenreViewModel;
import com.telraren.ui.onboarding.viewmodels.OnBoardingViewModel;
import com.telraren.ui.onboarding.viewmodels.PhonePrefixesViewModel;
import com.telraren.ui.profile.viewmodels.BillingAddressViewModel;
import com.telraren.ui.profile.viewmodels.EnterSmsCodeViewModel;
import com.telraren.ui.profile.viewmodels.NotificationSettingsViewModel;
import com.telraren.ui.profile.viewmodels.PaymentMethodsViewModel;
import com.telraren.ui.profile.viewmodels.ProfileViewModel;
import com.telraren.wallet.tickets.WalletTicketsViewModel;
import com.telraren.wallet.wishlist.FavoritesViewModel;

import maintenance.MaintenanceViewModel;

import navargs.GetCoinsViewModel;

/**
 * One method per target type, and each sets that target's fields. Adding a target type means
 * adding a method here and its body in ViewModelInjectorImpl, and its inject overload below.
 */
public interface ViewModelInjector {
    /**
     * The implementation gives the target a new TelrarenRepository and a new EventsRepository on
     * each call, so two targets injected one after the other never share either object.
     */
    void injectSearchEvents(SearchEventsViewModel value);
    /**
     * TelrarenRepositoryHolder is not a view model, but it is injected the same way.
     */
    void injectRepository(TelrarenRepositoryHolder value);
    /**
     * The implementation wraps a freshly built PhonePrefixesRepository in a fresh
     * OnBoardingRepository, and sets the shared cached prefs source and logger.
     */
    void injectOnBoarding(OnBoardingViewModel value);
    void injectFilterLocation(FilterLocationViewModel value);
    void injectFavorites(FavoritesViewModel value);
    void injectPaymentMethods(PaymentMethodsViewModel value);
    void injectMyBag(MyBagViewModel value);
    /**
     * Gives the worker its own TelrarenRepository and ContactsRepository, both built during this
     * call.
     */
    void injectContactsWorker(ContactsWorker value);
    void injectWalletTickets(WalletTicketsViewModel value);
    void injectAddCard(AddCardViewModel value);
    void injectMyCoins(MyCoinsViewModel value);
    void injectChatNotification(ChatNotificationViewModel value);
    void injectContacts(ContactsViewModel value);
    void injectCheckout(CheckoutViewModel value);
    /**
     * Takes a MaintenanceViewModel; the implementation sets only its prefsDataSource, from the one
     * cached prefs source.
     */
    void injectPrefsTarget(MaintenanceViewModel value);
    void injectHome(HomeViewModel value);
    void injectSubmitExperience(SubmitExperienceViewModel value);
    void injectFilter(FilterViewModel value);
    void injectEnterName(EnterNameViewModel value);
    /**
     * Takes a WalletTutorialViewModel and, like the MaintenanceViewModel method, sets nothing but
     * the cached prefs source.
     */
    void injectPrefsHolder(WalletTutorialViewModel value);
    /**
     * Takes a NotificationSettingsViewModel; the implementation sets only accountRepository, which
     * is the same cached object every other target receives.
     */
    void injectAccountHolder(NotificationSettingsViewModel value);
    void injectLocationWorker(UserCurrentLocationWorker value);
    void injectPhoneNumber(EnterPhoneNumberViewModel value);
    /**
     * Takes a NotificationCenterViewModel; the implementation sets only a TelrarenRepository built
     * for this call.
     */
    void injectServiceHolder(NotificationCenterViewModel value);
    void injectProfile(ProfileViewModel value);
    void injectPhonePrefixes(PhonePrefixesViewModel value);
    void injectApp(AppViewModel value);
    /**
     * Shares its name with the default injectChat(ChatNotificationViewModel) below; Java chooses
     * between the two by the declared type of the argument, and they reach different
     * implementations with different fields.
     */
    void injectChat(ChatViewModel value);
    /**
     * Takes a GetCoinsViewModel; the implementation sets a new TelrarenRepository plus the cached
     * logger.
     */
    void injectRepositoryHolder(GetCoinsViewModel value);
    void injectEventDetails(EventDetailsViewModel value);
    void injectCreatePassword(CreatePasswordViewModel value);
    void injectCardPicker(CardPickerViewModel value);
    /**
     * Takes a RepositoryViewModel; its repository field receives a TelrarenRepository built for
     * this call.
     */
    void injectExperienceRepository(RepositoryViewModel value);
    /**
     * Takes a FavoriteGenreViewModel; among the fields it receives is a
     * FavoriteExperiencesRepository built with no arguments.
     */
    void injectFavoriteExperiences(FavoriteGenreViewModel value);
    void injectSmsCode(EnterSmsCodeViewModel value);
    void injectBillingAddress(BillingAddressViewModel value);
    void injectEventReviews(EventReviewsViewModel value);
    /**
     * Takes an EnterPasswordViewModel; it receives the cached account repository and logger.
     */
    void injectOnboardingAccount(EnterPasswordViewModel value);
    void injectRoadMap(RoadMapViewModel value);
    /**
     * Takes a ChatRoomsViewModel; its chatRepository is the one cached instance that
     * ChatViewModel, ProfileViewModel and ChatNotificationViewModel also receive.
     */
    void injectChatHolder(ChatRoomsViewModel value);
    /**
     * Gives the worker its own OnBoardingRepository over a new PhonePrefixesRepository, built the
     * same way as for OnBoardingViewModel but as separate objects.
     */
    void injectFcmWorker(FCMRegistrationTokenWorker value);
    /**
     * Takes a FeedbackViewModel; its repository is a new FeedbackPreferences around the cached
     * prefs source.
     */
    void injectFeedbackHolder(FeedbackViewModel value);
    void injectRankings(RankingsViewModel value);

    // The call forms callers use: inject(target) for every target type, and the names some
    // callers give the methods above. Each does what the method above for that type does.
    default void inject(SearchEventsViewModel value) { injectSearchEvents(value); }
    /**
     * A call compiles only when the argument's declared type is one of these parameter types or a
     * subtype of one. The overload is fixed at compile time, not chosen from the runtime class, so
     * a target held under a wider type needs a cast first.
     */
    default void inject(TelrarenRepositoryHolder value) { injectRepository(value); }
    default void inject(OnBoardingViewModel value) { injectOnBoarding(value); }
    default void inject(FilterLocationViewModel value) { injectFilterLocation(value); }
    default void inject(FavoritesViewModel value) { injectFavorites(value); }
    default void inject(PaymentMethodsViewModel value) { injectPaymentMethods(value); }
    default void inject(MyBagViewModel value) { injectMyBag(value); }
    default void inject(ContactsWorker value) { injectContactsWorker(value); }
    default void inject(WalletTicketsViewModel value) { injectWalletTickets(value); }
    default void inject(AddCardViewModel value) { injectAddCard(value); }
    default void inject(MyCoinsViewModel value) { injectMyCoins(value); }
    default void inject(ChatNotificationViewModel value) { injectChatNotification(value); }
    default void inject(ContactsViewModel value) { injectContacts(value); }
    default void inject(CheckoutViewModel value) { injectCheckout(value); }
    /**
     * MaintenanceViewModel goes to injectPrefsTarget; the names of the abstract methods do not
     * always follow the target type, and this overload is the simplest way to find which one
     * serves a type.
     */
    default void inject(MaintenanceViewModel value) { injectPrefsTarget(value); }
    default void inject(HomeViewModel value) { injectHome(value); }
    default void inject(SubmitExperienceViewModel value) { injectSubmitExperience(value); }
    default void inject(FilterViewModel value) { injectFilter(value); }
    default void inject(EnterNameViewModel value) { injectEnterName(value); }
    default void inject(WalletTutorialViewModel value) { injectPrefsHolder(value); }
    default void inject(NotificationSettingsViewModel value) { injectAccountHolder(value); }
    default void inject(UserCurrentLocationWorker value) { injectLocationWorker(value); }
    default void inject(EnterPhoneNumberViewModel value) { injectPhoneNumber(value); }
    /**
     * NotificationCenterViewModel goes to injectServiceHolder.
     */
    default void inject(NotificationCenterViewModel value) { injectServiceHolder(value); }
    default void inject(ProfileViewModel value) { injectProfile(value); }
    default void inject(PhonePrefixesViewModel value) { injectPhonePrefixes(value); }
    default void inject(AppViewModel value) { injectApp(value); }
    default void inject(ChatViewModel value) { injectChat(value); }
    /**
     * GetCoinsViewModel goes to injectRepositoryHolder, not to a method named after it.
     */
    default void inject(GetCoinsViewModel value) { injectRepositoryHolder(value); }
    default void inject(EventDetailsViewModel value) { injectEventDetails(value); }
    default void inject(CreatePasswordViewModel value) { injectCreatePassword(value); }
    default void inject(CardPickerViewModel value) { injectCardPicker(value); }
    /**
     * RepositoryViewModel goes to injectExperienceRepository.
     */
    default void inject(RepositoryViewModel value) { injectExperienceRepository(value); }
    default void inject(FavoriteGenreViewModel value) { injectFavoriteExperiences(value); }
    default void inject(EnterSmsCodeViewModel value) { injectSmsCode(value); }
    default void inject(BillingAddressViewModel value) { injectBillingAddress(value); }
    default void inject(EventReviewsViewModel value) { injectEventReviews(value); }
    /**
     * EnterPasswordViewModel goes to injectOnboardingAccount.
     */
    default void inject(EnterPasswordViewModel value) { injectOnboardingAccount(value); }
    default void inject(RoadMapViewModel value) { injectRoadMap(value); }
    default void inject(ChatRoomsViewModel value) { injectChatHolder(value); }
    default void inject(FCMRegistrationTokenWorker value) { injectFcmWorker(value); }
    default void inject(FeedbackViewModel value) { injectFeedbackHolder(value); }
    default void inject(RankingsViewModel value) { injectRankings(value); }
    /**
     * Ends in injectFeedbackHolder, the same method that inject(FeedbackViewModel) reaches.
     */
    default void injectFeedback(FeedbackViewModel value) { injectFeedbackHolder(value); }
    default void injectSubmit(SubmitExperienceViewModel value) { injectSubmitExperience(value); }
    /**
     * The name matches the abstract injectChat, but this overload takes a
     * ChatNotificationViewModel and routes it to injectChatNotification. With a ChatViewModel
     * argument the abstract injectChat is chosen instead, so the two calls set different fields.
     */
    default void injectChat(ChatNotificationViewModel value) { injectChatNotification(value); }
    default void injectAddCardViewModel(AddCardViewModel value) { injectAddCard(value); }
    default void injectCheckoutViewModel(CheckoutViewModel value) { injectCheckout(value); }
    default void injectMyBagViewModel(MyBagViewModel value) { injectMyBag(value); }
    default void injectPhonePrefixesViewModel(PhonePrefixesViewModel value) { injectPhonePrefixes(value); }
    /**
     * Ends in injectPhoneNumber, like inject(EnterPhoneNumberViewModel).
     */
    default void injectEnterPhoneNumberViewModel(EnterPhoneNumberViewModel value) { injectPhoneNumber(value); }
    default void injectAppViewModel(AppViewModel value) { injectApp(value); }
    /**
     * Ends in injectCreatePassword; each named default here has a matching inject overload, so the
     * two forms can be mixed freely.
     */
    default void injectCreatePasswordViewModel(CreatePasswordViewModel value) { injectCreatePassword(value); }
}
