/*
 * Builds the object graph once, in the constructor, and then fills the fields of each target type
 * on request. Each provider field wraps a module factory in DoubleCheck, so it creates its
 * instance on the first get() and returns that same instance to every later caller and target. The
 * create methods instead build a new repository on every call from those cached parts. As a result
 * a target gets its own TelrarenRepository, EventsRepository or ContactsRepository, while sharing
 * the DAOs, prefs source, logger and account repository with all other targets. The constructor
 * must finish before any inject method runs, because until then the provider fields are null.
 */
package app.injection;

import app.contacts.ContactsDataSource;

import app.datasource.AccountRepositoryProvider;
import app.datasource.AnalyticsFlags;
import app.datasource.DaoProvider;
import app.datasource.DataSourceModule;
import app.datasource.DatabaseModule;
import app.datasource.EventTrackerProvider;
import app.datasource.InMemoryDataSourceProvider;
import app.datasource.OtherDaoProvider;
import app.datasource.ServiceProvider;

import app.decor.TelrarenRepositoryHolder;

import app.events.dao.BagEventTicketDao;
import app.events.dao.EventBannerDao;
import app.events.dao.LocationDao;
import app.events.dao.UserFilterDao;

import feedback.FeedbackPreferences;
import feedback.SubmitExperienceRepository;

import app.kotlin.util.AppModule;
import app.kotlin.util.IoUtils;

import dao.PhonePrefixDao;

import app.notifications.NotificationCenterViewModel;

import app.providers.FactoryProvider;

import app.tutorial.WalletTutorialViewModel;

import app.viewmodel.RepositoryViewModel;

import analytics3.AnalyticsLogger;
import analytics3.PurchaseTracker;

import android.content.Context;

import com.telraren.bag.MyBagViewModel;
import com.telraren.chat.ChatRepository;
import com.telraren.chat.viewmodels.ChatNotificationViewModel;
import com.telraren.chat.viewmodels.ChatRoomsViewModel;
import com.telraren.chat.viewmodels.ChatViewModel;
import com.telraren.checkout.CheckoutViewModel;
import com.telraren.contacts.ContactsViewModel;
import com.telraren.contacts.ContactsWorker;
import com.telraren.contacts.repository.ContactsRepository;
import com.telraren.datasource.InMemoryDataSource;
import com.telraren.datasource.PrefsDataSource;
import com.telraren.db.AppDatabase;
import com.telraren.events.details.EventDetailsViewModel;
import com.telraren.events.filter.FilterLocationViewModel;
import com.telraren.events.filter.FilterViewModel;
import com.telraren.events.filter.UserCurrentLocationWorker;
import com.telraren.events.home.HomeViewModel;
import com.telraren.events.repo.EventsRepository;
import com.telraren.events.reviews.EventReviewsViewModel;
import com.telraren.events.search.SearchEventsViewModel;
import com.telraren.firebase.FCMRegistrationTokenWorker;
import com.telraren.getcoins.AddCardViewModel;
import com.telraren.getcoins.CardPickerViewModel;
import com.telraren.injection.dagger.modules.ModuleProviderFactory;
import com.telraren.mycoins.MyCoinsViewModel;
import com.telraren.repositories.TelrarenRepository;
import com.telraren.repositories.FavoriteExperiencesRepository;
import com.telraren.roadmap.RoadMapViewModel;
import ranking.RankingsViewModel;
import com.telraren.ui.activities.AppViewModel;
import com.telraren.ui.feedback.viewmodels.FeedbackViewModel;
import com.telraren.ui.feedback.viewmodels.SubmitExperienceViewModel;
import com.telraren.ui.onboarding.activities.EnterPhoneNumberViewModel;
import com.telraren.ui.onboarding.repository.AccountRepository;
import com.telraren.ui.onboarding.repository.OnBoardingRepository;
import com.telraren.ui.onboarding.repository.PhonePrefixesRepository;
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

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

import maintenance.MaintenanceViewModel;

import navargs.GetCoinsViewModel;

 @SuppressWarnings({"unchecked", "rawtypes"}) public final class ViewModelInjectorImpl implements ViewModelInjector {
   // The context given to the constructor, wrapped so factories can take it like any other
   // provider; it returns that same context each time.
   public Provider appContext;

   // Each factory reads the provider fields as its line runs, so a line must stay below the lines
   // that assign the providers it is handed. Moving the chatRepositoryProvider line above the
   // accountRepositoryProvider line, for example, would pass null to the chat factory.
   public ViewModelInjectorImpl(DatabaseModule databaseModuleParam, IoUtils ioUtilsParam, AppModule appModuleParam, AnalyticsFlags analyticsFlagsParam, DataSourceModule dataSourceModuleParam, Context contextParam) {
     this.appContext = InstanceFactory.create(contextParam);
     // Comes first because six of the providers below are built from it.
     this.databaseProvider = DoubleCheck.provider((Provider) new ModuleProviderFactory(databaseModuleParam, appContext, 0));
     // DoubleCheck calls the wrapped factory only on the first get(), so this DAO is created when
     // a target or repository first needs it and reused afterward.
     this.bindApiProvider2 = DoubleCheck.provider((Provider) new DaoProvider(databaseModuleParam, databaseProvider, 0));
     this.providesProvider = DoubleCheck.provider((Provider) new OtherDaoProvider(databaseModuleParam, databaseProvider, 1));
     this.providesProvider2 = DoubleCheck.provider((Provider) new DaoProvider(databaseModuleParam, databaseProvider, 1));
     this.prefsDataSourceProvider = DoubleCheck.provider((Provider) new ModuleProviderFactory(ioUtilsParam, appContext, 1));
     this.sharedStateProvider = DoubleCheck.provider((Provider) new ServiceProvider(dataSourceModuleParam, appContext, 0));
     // Kept local: only the logger's provider is built from it, so no inject method can reach it
     // directly.
     Provider factoryProvider = DoubleCheck.provider(new FactoryProvider(dataSourceModuleParam, 1));
     // Built from sharedStateProvider and factoryProvider, so both have to be assigned above this
     // line.
     this.configProvider = DoubleCheck.provider((Provider) new EventTrackerProvider(dataSourceModuleParam, sharedStateProvider, factoryProvider));
     this.bindApiProvider = DoubleCheck.provider((Provider) new OtherDaoProvider(databaseModuleParam, databaseProvider, 0));
     // Local like factoryProvider; the account repository provider on the next line is its only
     // reader.
     Provider accountServiceProvider = DoubleCheck.provider(new ServiceProvider(databaseModuleParam, databaseProvider, 1));
     // This one cached AccountRepository is what every target, every new TelrarenRepository and
     // the chat repository's factory receive.
     this.accountRepositoryProvider = DoubleCheck.provider((Provider) new AccountRepositoryProvider(databaseModuleParam, accountServiceProvider, 1));
     this.inMemorySourceProvider = DoubleCheck.provider(new InMemoryDataSourceProvider(appModuleParam));
     this.phonePrefixesApiProvider = DoubleCheck.provider((Provider) new AccountRepositoryProvider(databaseModuleParam, databaseProvider, 0));
     this.contactsApiProvider = DoubleCheck.provider((Provider) new ServiceProvider(analyticsFlagsParam, appContext, 2));
     // Must stay below the account repository line, since the factory is handed that field's value
     // at this moment.
     this.chatRepositoryProvider = DoubleCheck.provider((Provider) new FactoryProvider(accountRepositoryProvider, 0));
   }

   // These fields are public and can be reassigned. The DoubleCheck wrappers built in the
   // constructor received the provider objects themselves, so a new provider assigned here changes
   // only what inject and create methods read directly, not what other providers were built from.
   public Provider<AppDatabase> databaseProvider;

   public Provider<InMemoryDataSource> inMemorySourceProvider;

   public Provider<PurchaseTracker> sharedStateProvider;

   public Provider<BagEventTicketDao> bindApiProvider;

   public Provider<UserFilterDao> providesProvider;

   public Provider<LocationDao> providesProvider2;

   public Provider<AccountRepository> accountRepositoryProvider;

   public Provider<AnalyticsLogger> configProvider;

   public Provider<EventBannerDao> bindApiProvider2;

   public Provider<PrefsDataSource> prefsDataSourceProvider;

   public Provider<ContactsDataSource> contactsApiProvider;

   public Provider<ChatRepository> chatRepositoryProvider;

   public Provider<PhonePrefixDao> phonePrefixesApiProvider;

   @Override
   public void injectSearchEvents(SearchEventsViewModel target) {
     // Both repositories are built for this call; see the two create methods below.
     target.telrarenRepository = createTelrarenRepository();
     target.eventsRepository = createEventsRepository();
   }

   // Builds a new TelrarenRepository on every call, so no two targets share one. accountRepository
   // is set only after the constructor returns, so the constructor sees it unset.
   public TelrarenRepository createTelrarenRepository() {
     TelrarenRepository instance = new TelrarenRepository(bindApiProvider.get(), prefsDataSourceProvider.get(), configProvider.get());
     instance.accountRepository = accountRepositoryProvider.get();
     return instance;
   }

   // Returns a new EventsRepository on every call, but all five inputs are cached single
   // instances, so two results differ only in identity. The arguments go in constructor order:
   // banner DAO, user filter DAO, location DAO, prefs source, logger.
   public EventsRepository createEventsRepository() {
     return new EventsRepository(
         bindApiProvider2.get(), 
         providesProvider.get(), 
         providesProvider2.get(), 
         prefsDataSourceProvider.get(), 
         configProvider.get());
   }

   @Override
   public void injectRepository(TelrarenRepositoryHolder target) {
     target.repository = createTelrarenRepository();
   }

   @Override
   public void injectOnBoarding(OnBoardingViewModel target) {
     // A fresh PhonePrefixesRepository inside a fresh OnBoardingRepository, both over the shared
     // PhonePrefixDao. injectFcmWorker builds the same pair separately, so these wrappers are
     // never shared between targets.
     target.onBoardingRepository = new OnBoardingRepository(new PhonePrefixesRepository(phonePrefixesApiProvider.get()));
     target.prefsDataSource = prefsDataSourceProvider.get();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectFilterLocation(FilterLocationViewModel target) {
     target.prefsDataSource = prefsDataSourceProvider.get();
     target.eventsRepository = createEventsRepository();
   }

   @Override
   public void injectFavorites(FavoritesViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
     target.eventsRepository = createEventsRepository();
     // Example: after this call, target.accountRepository and
     // target.telrarenRepository.accountRepository are one object, the cached AccountRepository,
     // while target.telrarenRepository itself was built a moment ago.
     target.accountRepository = accountRepositoryProvider.get();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectPaymentMethods(PaymentMethodsViewModel target) {
     target.accountRepository = accountRepositoryProvider.get();
   }

   @Override
   public void injectMyBag(MyBagViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
     target.eventsRepository = createEventsRepository();
     target.accountRepository = accountRepositoryProvider.get();
     target.analyticsLogger = configProvider.get();
     // Same BagEventTicketDao provider that TelrarenRepository is built from; injectEventDetails
     // reads it as well.
     target.bagEventTicketDao = bindApiProvider.get();
   }

   @Override
   public void injectContactsWorker(ContactsWorker target) {
     target.telrarenRepository = createTelrarenRepository();
     target.contactsRepository = createContactsRepository();
   }

   // A new ContactsRepository on every call, over the cached contacts data source and the cached
   // prefs source.
   public ContactsRepository createContactsRepository() {
     return new ContactsRepository(contactsApiProvider.get(), prefsDataSourceProvider.get());
   }

   @Override
   public void injectWalletTickets(WalletTicketsViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
     target.eventsRepository = createEventsRepository();
   }

   @Override
   public void injectAddCard(AddCardViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectMyCoins(MyCoinsViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
   }

   @Override
   public void injectChatNotification(ChatNotificationViewModel target) {
     accountRepositoryProvider.get();
     target.prefsDataSource = prefsDataSourceProvider.get();
     target.inMemoryDataSource = inMemorySourceProvider.get();
     // The chat repository is cached, so this target shares it with ChatViewModel,
     // ChatRoomsViewModel and ProfileViewModel.
     target.chatRepository = chatRepositoryProvider.get();
   }

   @Override
   public void injectContacts(ContactsViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
     target.eventsRepository = createEventsRepository();
     target.contactsRepository = createContactsRepository();
     accountRepositoryProvider.get();
     prefsDataSourceProvider.get();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectCheckout(CheckoutViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
     target.accountRepository = accountRepositoryProvider.get();
     target.prefsDataSource = prefsDataSourceProvider.get();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectPrefsTarget(MaintenanceViewModel target) {
     target.prefsDataSource = prefsDataSourceProvider.get();
   }

   @Override
   public void injectHome(HomeViewModel target) {
     target.eventsRepository = createEventsRepository();
     target.telrarenRepository = createTelrarenRepository();
     // These are the same UserFilterDao and LocationDao instances that the new EventsRepository
     // above was built from, since both reads go to the cached providers.
     target.userFilterDao = providesProvider.get();
     target.locationDao = providesProvider2.get();
     target.prefsDataSource = prefsDataSourceProvider.get();
     target.inMemoryDataSource = inMemorySourceProvider.get();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectSubmitExperience(SubmitExperienceViewModel target) {
     // Built new per call, over the shared prefs source.
     target.repository = new SubmitExperienceRepository(prefsDataSourceProvider.get());
     target.eventsRepository = createEventsRepository();
     target.accountRepository = accountRepositoryProvider.get();
   }

   @Override
   public void injectFilter(FilterViewModel target) {
     target.eventsRepository = createEventsRepository();
     target.prefsDataSource = prefsDataSourceProvider.get();
   }

   @Override
   public void injectEnterName(EnterNameViewModel target) {
     target.accountRepository = accountRepositoryProvider.get();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectPrefsHolder(WalletTutorialViewModel target) {
     target.prefsDataSource = prefsDataSourceProvider.get();
   }

   @Override
   public void injectAccountHolder(NotificationSettingsViewModel target) {
     target.accountRepository = accountRepositoryProvider.get();
   }

   @Override
   public void injectLocationWorker(UserCurrentLocationWorker target) {
     target.eventsRepository = createEventsRepository();
   }

   @Override
   public void injectPhoneNumber(EnterPhoneNumberViewModel target) {
     target.accountRepository = accountRepositoryProvider.get();
     target.analyticsLogger = configProvider.get();
     prefsDataSourceProvider.get();
   }

   @Override
   public void injectServiceHolder(NotificationCenterViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
   }

   @Override
   public void injectProfile(ProfileViewModel target) {
     target.analyticsLogger = configProvider.get();
     target.prefsDataSource = prefsDataSourceProvider.get();
     target.accountRepository = accountRepositoryProvider.get();
     target.chatRepository = chatRepositoryProvider.get();
   }

   @Override
   public void injectPhonePrefixes(PhonePrefixesViewModel target) {
     // injectPhonePrefixes, injectBillingAddress, injectOnBoarding and injectFcmWorker each build
     // their own PhonePrefixesRepository; only the PhonePrefixDao underneath is shared.
     target.phonePrefixesRepository = new PhonePrefixesRepository(phonePrefixesApiProvider.get());
     target.prefsDataSource = prefsDataSourceProvider.get();
   }

   @Override
   public void injectApp(AppViewModel target) {
     target.preferencesDataSource = prefsDataSourceProvider.get();
     target.accountRepository = accountRepositoryProvider.get();
     // Both repositories are built here for this target alone, while the prefs source and account
     // repository set above are the shared cached ones.
     target.eventsRepository = createEventsRepository();
     target.telrarenRepository = createTelrarenRepository();
   }

   @Override
   public void injectChat(ChatViewModel target) {
     target.chatRepository = chatRepositoryProvider.get();
     target.accountRepository = accountRepositoryProvider.get();
   }

   @Override
   public void injectRepositoryHolder(GetCoinsViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectEventDetails(EventDetailsViewModel target) {
     // This method fills the most fields of any target: three repositories built just for it, plus
     // four cached objects (account repository, logger, prefs source and bag ticket DAO).
     target.eventsRepository = createEventsRepository();
     target.telrarenRepository = createTelrarenRepository();
     target.contactsRepository = createContactsRepository();
     target.accountRepository = accountRepositoryProvider.get();
     target.analyticsLogger = configProvider.get();
     target.prefsDataSource = prefsDataSourceProvider.get();
     target.bagEventTicketDao = bindApiProvider.get();
   }

   @Override
   public void injectCreatePassword(CreatePasswordViewModel target) {
     target.accountRepository = accountRepositoryProvider.get();
     prefsDataSourceProvider.get();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectCardPicker(CardPickerViewModel target) {
     createTelrarenRepository();
     target.accountRepository = accountRepositoryProvider.get();
   }

   @Override
   public void injectExperienceRepository(RepositoryViewModel target) {
     target.repository = createTelrarenRepository();
     createEventsRepository();
   }

   @Override
   public void injectFavoriteExperiences(FavoriteGenreViewModel target) {
     target.eventsRepository = createEventsRepository();
     // Constructed with no arguments, so it takes nothing from this graph.
     target.favoriteExperiencesRepository = new FavoriteExperiencesRepository();
     prefsDataSourceProvider.get();
     target.analyticsLogger = configProvider.get();
     target.userFilterDao = providesProvider.get();
   }

   @Override
   public void injectSmsCode(EnterSmsCodeViewModel target) {
     target.accountRepository = accountRepositoryProvider.get();
   }

   @Override
   public void injectBillingAddress(BillingAddressViewModel target) {
     target.prefsDataSource = prefsDataSourceProvider.get();
     // A separate PhonePrefixesRepository from the one PhonePrefixesViewModel gets, though both
     // wrap the same cached DAO.
     target.phonePrefixesRepository = new PhonePrefixesRepository(phonePrefixesApiProvider.get());
     target.accountRepository = accountRepositoryProvider.get();
   }

   @Override
   public void injectEventReviews(EventReviewsViewModel target) {
     target.analyticsLogger = configProvider.get();
     // Built before EventsRepository is requested by any other target only if this is the first
     // call, but its inputs are the cached ones either way.
     target.eventsRepository = createEventsRepository();
   }

   @Override
   public void injectOnboardingAccount(EnterPasswordViewModel target) {
     target.accountRepository = accountRepositoryProvider.get();
     prefsDataSourceProvider.get();
     target.analyticsLogger = configProvider.get();
   }

   @Override
   public void injectRankings(RankingsViewModel target) {
     target.telrarenRepository = createTelrarenRepository();
   }

   @Override
   public void injectRoadMap(RoadMapViewModel target) {
     // Set through the setter, making this the only target here not filled by direct field
     // assignment.
     target.setPrefsDataSource(prefsDataSourceProvider.get());
     target.telrarenRepository = createTelrarenRepository();
     // The cached LocationDao, the same object every EventsRepository is built from.
     target.userLocationsDao = providesProvider2.get();
   }

   @Override
   public void injectChatHolder(ChatRoomsViewModel target) {
     target.chatRepository = chatRepositoryProvider.get();
   }

   @Override
   public void injectFcmWorker(FCMRegistrationTokenWorker target) {
     // A new OnBoardingRepository and PhonePrefixesRepository for this worker alone, over the
     // shared PhonePrefixDao.
     target.repository = new OnBoardingRepository(new PhonePrefixesRepository(phonePrefixesApiProvider.get()));
   }

   @Override
   public void injectFeedbackHolder(FeedbackViewModel target) {
     // A new FeedbackPreferences per call, around the one cached prefs source.
     target.repository = new FeedbackPreferences(prefsDataSourceProvider.get());
   }
 }
