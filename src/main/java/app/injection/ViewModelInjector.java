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
import com.telraren.roadmap.RoadMapViewModel2;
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
 * adding a method here and its body in ViewModelInjectorImpl. Each type appears only once, so
 * there is never an overload to choose between.
 */
public interface ViewModelInjector {
    void injectSearchEvents(SearchEventsViewModel value);
    /**
     * TelrarenRepositoryHolder is not a view model, but it is injected the same way.
     */
    void injectRepository(TelrarenRepositoryHolder value);
    void injectOnBoarding(OnBoardingViewModel value);
    void injectFilterLocation(FilterLocationViewModel value);
    void injectFavorites(FavoritesViewModel value);
    void injectPaymentMethods(PaymentMethodsViewModel value);
    void injectMyBag(MyBagViewModel value);
    /**
     * Workers are targets too: ContactsWorker here, and the location and FCM workers further down.
     */
    void injectContactsWorker(ContactsWorker value);
    void injectWalletTickets(WalletTicketsViewModel value);
    void injectAddCard(AddCardViewModel value);
    void injectMyCoins(MyCoinsViewModel value);
    void injectChatNotification(ChatNotificationViewModel value);
    void injectContacts(ContactsViewModel value);
    void injectCheckout(CheckoutViewModel value);
    /**
     * Method names do not always follow the parameter type. This one takes a MaintenanceViewModel,
     * injectAccountHolder takes a NotificationSettingsViewModel, injectRepositoryHolder takes a
     * GetCoinsViewModel, and injectChatHolder takes a ChatRoomsViewModel. Pick the method by its
     * parameter type, not its name.
     */
    void injectPrefsTarget(MaintenanceViewModel value);
    void injectHome(HomeViewModel value);
    void injectSubmitExperience(SubmitExperienceViewModel value);
    void injectFilter(FilterViewModel value);
    void injectEnterName(EnterNameViewModel value);
    void injectPrefsHolder(WalletTutorialViewModel value);
    void injectAccountHolder(NotificationSettingsViewModel value);
    void injectLocationWorker(UserCurrentLocationWorker value);
    void injectPhoneNumber(EnterPhoneNumberViewModel value);
    void injectServiceHolder(NotificationCenterViewModel value);
    void injectProfile(ProfileViewModel value);
    void injectPhonePrefixes(PhonePrefixesViewModel value);
    void injectApp(AppViewModel value);
    void injectChat(ChatViewModel value);
    void injectRepositoryHolder(GetCoinsViewModel value);
    void injectEventDetails(EventDetailsViewModel value);
    void injectCreatePassword(CreatePasswordViewModel value);
    void injectCardPicker(CardPickerViewModel value);
    void injectExperienceRepository(RepositoryViewModel value);
    void injectFavoriteExperiences(FavoriteGenreViewModel value);
    void injectSmsCode(EnterSmsCodeViewModel value);
    void injectBillingAddress(BillingAddressViewModel value);
    void injectEventReviews(EventReviewsViewModel value);
    void injectOnboardingAccount(EnterPasswordViewModel value);
    void injectRoadMap(RoadMapViewModel2 value);
    void injectChatHolder(ChatRoomsViewModel value);
    void injectFcmWorker(FCMRegistrationTokenWorker value);
    void injectFeedbackHolder(FeedbackViewModel value);
}
