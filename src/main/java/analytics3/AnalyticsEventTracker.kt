/*
 * Sends each user action to up to three analytics backends: Amplitude through the shared
 * AmplitudeEventLogger.amplitude object with this instance's config, Firebase through
 * firebaseLogger.analytics, and Facebook app events through facebookLogger.logger. Amplitude calls
 * are sent in every environment. Facebook calls, and most Firebase calls, are skipped when
 * PurchaseTracker or FirebaseAnalyticsHelper reports a non-production environment. Ticket lists
 * are reduced to summed prices and coins, an event-name map, grouped id counts, or one event per
 * ticket, with the currency falling back to "RON". No state is kept beyond the injected loggers,
 * so the methods need no call order.
 */
package analytics3

import analytics3.PurchaseTracker.EventItem
import android.os.Bundle
import android.util.Log
import timber.log.Timber
import com.telraren.analytics.AmplitudeEventLogger
import com.telraren.analytics.AnalyticsPaymentMethod
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.model.ExperienceType
import com.google.gson.Gson
import java.math.BigDecimal

/**
 * Implements AnalyticsLogger by writing each event straight to the injected loggers.
 * facebookLogger is read only through its logger property and firebaseLogger through analytics.
 * amplitudeLogger supplies only its config, because tracking goes through the shared
 * AmplitudeEventLogger.amplitude object.
 */
class AnalyticsEventTracker(
	val facebookLogger: PurchaseTracker,
	val amplitudeLogger: AmplitudeEventLogger,
	val firebaseLogger: FirebaseAnalyticsHelper
) : AnalyticsLogger {


	override fun logBrowseCategory(type: ExperienceType) {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_BROWSE_CATEGORY_EVENT_NAME,
			mapOf(
				"type_of_experience" to type.name
			),
			amplitudeLogger.config
		)

		// Firebase receives the type only outside non-production and only when its name is
		// non-null; Amplitude gets it either way.
		if (!FirebaseAnalyticsHelper.isNonProdEnvironment() && type.name != null) {
			val params = Bundle().apply {
				putString("type_of_experience", type.name)
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_BROWSE_CATEGORY_EVENT_NAME,
				params
			)
		}
	}

	override fun logCheckout(items: List<EventTicket>) {
		// associate is keyed by event name, so tickets that share an eventName collapse to one
		// entry holding the last ticket's name: (Concert, VIP) then (Concert, Standard) give
		// {Concert=Standard}.
		val bagContents = items.associate { it.eventName to it.name }
		// Both platforms get the totals as strings in this event; prices 40.0 and 60.0 give
		// "100.0".
		val totalPrice = items.sumOf { it.price }.toString()
		val totalCoins = items.sumOf { it.coins }.toString()
		// items must be non-empty, because first() throws on an empty list before any event is
		// sent. The currency comes from the first ticket only and falls back to "RON" when that
		// ticket has no currency or currencyCodeOf yields null.
		val currency = items.first().currency?.currencyCodeOf() ?: "RON"
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_CHECKOUT_EVENT_NAME,
			mapOf(
				"currency" to currency,
				"coins" to totalCoins,
				"total_price" to totalPrice,
				"bag_contents" to bagContents
			),
			amplitudeLogger.config
		)

		if (items.isNotEmpty() && !FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val currencyCode = items.first().currency?.currencyCodeOf() ?: "RON"
			val totalPriceFB = items.sumOf { it.price }.toString()
			val totalCoinsFB = items.sumOf { it.coins }.toString()
			// The bag contents reach Firebase as the map's toString, for example {Concert=VIP},
			// since the bundle field is a string.
			val bagContentsFB = items.associate { it.eventName to it.name }.toString()

			val params = Bundle().apply {
				putString("currency", currencyCode)
				putString("coins", totalCoinsFB)
				putString("total_price", totalPriceFB)
				putString("bag_contents", bagContentsFB)
			}
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_CHECKOUT_EVENT_NAME, params)
		}
	}

	/**
	 * The birthdate Long is forwarded unchanged to both platforms.
	 */
	override fun logProfileCompleted(birthdate: Long) {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_PROFILE_COMPLETED_EVENT_NAME,
			mapOf("birthdate" to birthdate),
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putLong("birthdate", birthdate)
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_PROFILE_COMPLETED_EVENT_NAME,
				params
			)
		}
	}

	/**
	 * Shares the onboarding_session event name with logOnboardingSkip, and the two are told apart
	 * only by the swipe or skip key. Amplitude gets a boolean, Firebase the string "true".
	 */
	override fun logOnboardingSwipe() {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_ONBOARDING_SESSION_EVENT_NAME,
			mapOf("swipe" to true),
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("swipe", "true")
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_ONBOARDING_SESSION_EVENT_NAME,
				params
			)
		}
	}

	override fun logAddToCart(list: ArrayList<EventTicket>) {
		// Amplitude describes the cart by its first ticket plus the ticket count. For three
		// tickets at 50.0 it sends price 50.0 and quantity 3, while the Firebase block below sends
		// the summed price 150.0.
		val currencyCode = list.first().currency?.currencyCodeOf() ?: "RON"
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_ADD_TO_CART_EVENT_NAME,
			mapOf(
				"price" to list.first().price,
				"coins" to list.first().coins,
				"currency" to currencyCode,
				"package_name" to list.first().name,
				"experience_name" to list.first().eventName,
				"quantity" to list.size,
			),
			amplitudeLogger.config
		)

		if (list.isNotEmpty() && !FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val currency = list.first().currency?.currencyCodeOf() ?: "RON"
			val price = list.sumOf { it.price }
			val bundle = Bundle().apply {
				putDouble("price", price)
				// coins come from the first ticket only, not from a sum.
				putLong("coins", list.first().coins.toLong())
				putString("currency", currency)
				putString("package_name", list.first().name)
				// A null eventName is sent as an empty string through the explicit fallback.
				putString("experience_name", list.first().eventName ?: "")
				putLong("quantity", list.size.toLong())
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_ADD_TO_CART_EVENT_NAME,
				bundle
			)
		}

		// The Facebook step has its own environment check through PurchaseTracker, separate from
		// the Firebase one.
		if (list.isNotEmpty() && !PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle()
			// Groups tickets by id into EventItem counts in first-seen order: ids A, A, B give
			// EventItem(quantity 2, id A) and EventItem(quantity 1, id B).
			val logItems = list.groupBy { it.id }.map { (id, tickets) ->
				EventItem(
					quantity = tickets.size,
					id = id
				)
			}
			// The Facebook currency comes from PurchaseTracker.getCurrency rather than
			// currencyCodeOf, and falls back to "RON" when the ticket currency or the lookup is
			// null.
			val currency = list.first().currency?.let { PurchaseTracker.getCurrency(it)?.currencyCode } ?: "RON"
			val totalPrice = list.sumOf { it.price }
			// fb_content is the Gson JSON array of the grouped items.
			params.putString("fb_content", Gson().toJson(logItems).toString())
			params.putString("fb_content_type", "product")
			params.putString("fb_currency", currency)

			Timber.d("logAddToCart logItems=$logItems currency=$currency totalPrice=$totalPrice")

			// The summed ticket price goes as the event's value to sum, separate from params.
			facebookLogger.logger.logEvent(
				"fb_mobile_add_to_cart",
				totalPrice,
				params
			)
		}
	}

	/**
	 * Events without data pass null both as the Amplitude property map and as the Firebase bundle.
	 */
	override fun logAddContacts() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_ADD_CONTACTS_EVENT_NAME, null, amplitudeLogger.config)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_ADD_CONTACTS_EVENT_NAME,
				null
			)
		}
	}

	/**
	 * amount is passed through unparsed, as a string, to both platforms.
	 */
	override fun logBuyCoins(amount: String, paymentMethod: AnalyticsPaymentMethod) {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_BUY_COINS_EVENT_NAME,
			mapOf(
				"price" to amount,
				"paymenth_method" to paymentMethod.value
			),
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("price", amount)
				putString("paymenth_method", paymentMethod.value)
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_BUY_COINS_EVENT_NAME,
				params
			)
		}
	}

	/**
	 * Amplitude receives the list of names itself. Firebase receives List.toString of the names,
	 * such as [A, B]. An empty list still reaches Amplitude but skips Firebase.
	 */
	override fun logExperienceProfile(experiences: ArrayList<ExperienceType>) {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_EXPERIENCE_PROFILE_EVENT_NAME,
			mapOf(
				"type_of_experience" to experiences.map { it.name }
			),
			amplitudeLogger.config
		)

		if (experiences.isNotEmpty() && !FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val bundle = Bundle().apply {
				putString(
					"type_of_experience",
					experiences.map { it.name }.toString()
				)
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_EXPERIENCE_PROFILE_EVENT_NAME,
				bundle
			)
		}
	}

	override fun logPhoneRegistrationStarted() {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_PHONE_REGISTRATION_STARTED_NAME,
			null,
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_PHONE_REGISTRATION_STARTED_NAME,
				null
			)
		}
	}

	override fun logSelectCardOption() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_SELECT_CARD_OPTION_NAME, null, amplitudeLogger.config)
		firebaseLogger.analytics.logEvent(
			FIREBASE_ANALYTICS_SELECT_CARD_OPTION_NAME,
			null
		)
	}

	/**
	 * countryCode passes unchanged to both platforms.
	 */
	override fun logPhoneRegistrationCompleted(countryCode: String) {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_PHONE_REGISTRATION_COMPLETED_NAME,
			mapOf("country_code" to countryCode),
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("country_code", countryCode)
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_PHONE_REGISTRATION_COMPLETED_NAME,
				params
			)
		}
	}

	override fun logPhoneLoginStarted() {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_PHONE_LOGIN_STARTED_NAME,
			null,
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_PHONE_LOGIN_STARTED_NAME,
				null
			)
		}
	}

	override fun logFirstPurchase(items: List<EventTicket>) {
		val price = items.sumOf { it.price }
		// revenue is a fixed 15% of the summed ticket price: tickets at 100.0 and 50.0 give price
		// 150.0 and revenue 22.5.
		val revenue = price * 0.15
		val currency = items.first().currency?.currencyCodeOf() ?: "RON"
		// Amplitude gets price as a string, while the Firebase bundle below holds it as a double.
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_FIRST_PURCHASE_EVENT_NAME,
			mapOf(
				"revenue" to revenue,
				"price" to price.toString(),
				"currency" to currency
			),
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putDouble("revenue", revenue)
				putDouble("price", price)
				putString("currency", currency)
			}
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_FIRST_PURCHASE_EVENT_NAME, params)
		}
	}

	override fun logViewExperience(experienceName: String) {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_VIEW_EXPERIENCE_EVENT_NAME,
			mapOf("experience_name" to experienceName),
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("experience_name", experienceName)
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_VIEW_EXPERIENCE_EVENT_NAME,
				params
			)
		}
	}

	/**
	 * Counterpart of logOnboardingSwipe under the same event name, marked by the skip key instead.
	 */
	override fun logOnboardingSkip() {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_ONBOARDING_SESSION_EVENT_NAME,
			mapOf("skip" to true),
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("skip", "true")
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_ONBOARDING_SESSION_EVENT_NAME,
				params
			)
		}
	}

	/**
	 * id and price are used only for Facebook; Amplitude and Firebase receive just the name.
	 */
	override fun logFavorite(id: String, name: String, price: Double) {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_FAVORITE_EVENT_NAME,
			mapOf("product_name" to name),
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("product_name", name)
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_FAVORITE_EVENT_NAME,
				params
			)
		}

		if (!PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("fb_content_id", id)
				putString("fb_content_type", "product")
				// The Facebook currency is fixed to "RON" here, whatever the product.
				putString("fb_currency", "RON")
			}

			Timber.d("logAddToWishlist id=$id currency=RON price=$price")

			// A NaN price is sent as zero
			facebookLogger.logger.logEvent(
				"fb_mobile_add_to_wishlist",
				if (price.isNaN()) 0.0 else price,
				params
			)
		}
	}

	override fun logExploreButton() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_EXPLORE_BUTTON_EVENT_NAME, null, amplitudeLogger.config)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_EXPLORE_BUTTON_EVENT_NAME,
				null
			)
		}
	}

	/**
	 * Sends the same fields as logCheckout under empty_bag, except that Firebase receives
	 * total_price as a double. items must be non-empty because of first().
	 */
	override fun logEmptyBag(items: List<EventTicket>) {
		val bagContents = items.associate { it.eventName to it.name }
		val totalPrice = items.sumOf { it.price }.toString()
		val totalCoins = items.sumOf { it.coins }.toString()
		val currency = items.first().currency?.currencyCodeOf() ?: "RON"
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_EMPTY_BAG_EVENT_NAME,
			mapOf(
				"currency" to currency,
				"coins" to totalCoins,
				"total_price" to totalPrice,
				"bag_contents" to bagContents
			),
			amplitudeLogger.config
		)

		if (items.isNotEmpty() && !FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val currencyCode = items.first().currency?.currencyCodeOf() ?: "RON"
			val totalPriceFB = items.sumOf { it.price }
			val totalCoinsFB = items.sumOf { it.coins }.toString()
			val bagContentsFB = items.associate { it.eventName to it.name }.toString()

			val params = Bundle().apply {
				putString("currency", currencyCode)
				putDouble("total_price", totalPriceFB)
				putString("coins", totalCoinsFB)
				putString("bag_contents", bagContentsFB)
			}
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_EMPTY_BAG_EVENT_NAME, params)
		}
	}

	/**
	 * Produces one event per ticket on each platform, so a two-ticket list yields two Amplitude
	 * and two Firebase events.
	 */
	override fun logDeletedBasket(items: List<EventTicket>) {
		val currency = items.first().currency?.currencyCodeOf() ?: "RON"
		// Every Amplitude event here carries the first ticket's currency.
		items.forEach { item ->
			AmplitudeEventLogger.amplitude.track(
				AMPLITUDE_DELETED_BASKET_EVENT_NAME,
				mapOf(
					"price" to item.price,
					"currency" to currency,
					"product_name" to item.name
				),
				amplitudeLogger.config
			)
		}

		if (items.isNotEmpty() && !FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			items.forEach { item ->
				val currency = item.currency?.currencyCodeOf() ?: "RON"
				val params = Bundle().apply {
					putDouble("price", item.price)
					putString("currency", currency)
					putString("product_name", item.name)
				}
				firebaseLogger.analytics.logEvent(
					FIREBASE_ANALYTICS_DELETED_BASKET_EVENT_NAME,
					params
				)
			}
		}
	}

	override fun logMyWalletButton() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_MY_WALLET_BUTTON_EVENT_NAME, null, amplitudeLogger.config)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_MY_WALLET_BUTTON_EVENT_NAME,
				null
			)
		}
	}

	/**
	 * Same fields as logEmptyBag, sent under confirm_and_pay.
	 */
	override fun logConfirmAndPay(items: List<EventTicket>) {
		val bagContents = items.associate { it.eventName to it.name }
		val totalPrice = items.sumOf { it.price }.toString()
		val totalCoins = items.sumOf { it.coins }.toString()
		// getOrNull lets the Amplitude event go out for an empty list: currency becomes "RON",
		// bag_contents an empty map and total_price "0.0". Firebase is then skipped by the
		// isNotEmpty check.
		val currency = items.getOrNull(0)?.currency?.currencyCodeOf() ?: "RON"
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_CONFIRM_AND_PAY_EVENT_NAME,
			mapOf(
				"currency" to currency,
				"coins" to totalCoins,
				"total_price" to totalPrice,
				"bag_contents" to bagContents
			),
			amplitudeLogger.config
		)

		if (items.isNotEmpty() && !FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val currencyCode = items.first().currency?.currencyCodeOf() ?: "RON"
			val totalPriceFB = items.sumOf { it.price }
			val totalCoinsFB = items.sumOf { it.coins }.toString()
			val bagContentsFB = items.associate { it.eventName to it.name }.toString()

			val params = Bundle().apply {
				putString("currency", currencyCode)
				putDouble("total_price", totalPriceFB)
				putString("coins", totalCoinsFB)
				putString("bag_contents", bagContentsFB)
			}
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_CONFIRM_AND_PAY_EVENT_NAME, params)
		}
	}

	/**
	 * Same shape as logAddToCart without the Facebook step: Amplitude describes the first ticket
	 * plus the count, and Firebase gets the summed price. items must be non-empty because of
	 * first().
	 */
	override fun logBuyNowExperiencePage(items: List<EventTicket>) {
		val currency = items.first().currency?.currencyCodeOf() ?: "RON"
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_BUY_NOW_EXPERIENCE_PAGE_EVENT_NAME,
			mapOf(
				"currency" to currency,
				"coins" to items.first().coins,
				"price" to items.first().price,
				"package_name" to items.first().name,
				"experience_name" to items.first().eventName,
				"quantity" to items.size,
			),
			amplitudeLogger.config
		)

		if (items.isNotEmpty() && !FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			val currency = items.first().currency?.currencyCodeOf() ?: "RON"
			val price = items.sumOf { it.price }
			val bundle = Bundle().apply {
				putString("currency", currency)
				putLong("coins", items.first().coins.toLong())
				putDouble("price", price)
				putString("package_name", items.first().name)
				putString("experience_name", items.first().eventName ?: "")
				putLong("quantity", items.size.toLong())
			}
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_BUY_NOW_EXPERIENCE_PAGE_EVENT,
				bundle
			)
		}
	}

	override fun logMyBagButton() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_MY_BAG_BUTTON_EVENT_NAME, null, amplitudeLogger.config)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_MY_BAG_BUTTON_EVENT_NAME,
				null
			)
		}
	}

	override fun logEmailAdded() {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_EMAIL_ADDED_EVENT_NAME,
			null,
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_EMAIL_ADDED_EVENT_NAME, null)
		}
	}

	override fun logMyProfileButton() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_MY_PROFILE_BUTTON_EVENT_NAME, null, amplitudeLogger.config)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_MY_PROFILE_BUTTON_EVENT_NAME, null)
		}
	}

	override fun logMapView() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_MAP_VIEW_EVENT_NAME, null, amplitudeLogger.config)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_MAP_VIEW_EVENT_NAME, null)
		}
	}

	override fun logReferral() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_REFERRAL_EVENT_NAME, null, amplitudeLogger.config)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_REFERRAL_EVENT_NAME, null)
		}
	}

	override fun logAcceptTc() {
		AmplitudeEventLogger.amplitude.track(AMPLITUDE_ACCEPT_TC_EVENT_NAME, null, amplitudeLogger.config)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_ACCEPT_TC_EVENT_NAME, null)
		}
	}

	/**
	 * Reported to Facebook only, with fb_success always 1.
	 */
	override fun logSearch(searchString: String) {
		if (!PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("fb_content_type", "product")
				putString("fb_search_string", searchString)
				putInt("fb_success", 1)
			}

			Timber.d("logSearch params=$params")

			facebookLogger.logger.logEvent(
				"fb_mobile_search",
				params
			)
		}
	}

	/**
	 * rating becomes the event's value to sum and maxRating goes into params; the rating itself is
	 * not put into params.
	 */
	override fun logRate(id: String, rating: Double, maxRating: Int) {
		if (!PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("fb_content_id", id)
				putString("fb_content_type", "product")
				putInt("fb_max_rating_value", maxRating)
			}

			Timber.d("logRate id=$id rating=$rating maxRating=$maxRating")

			facebookLogger.logger.logEvent(
				"fb_mobile_rate",
				rating,
				params
			)
		}
	}

	/**
	 * Facebook-only, and skipped for an empty list.
	 */
	override fun logInitiateCheckout(items: List<EventTicket>) {
		if (items.isNotEmpty() && !PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle()
			val allItems = items.groupBy { it.id }.map { (id, tickets) ->
				EventItem(
					quantity = tickets.size,
					id = id
				)
			}
			val currency = items.first().currency?.let { PurchaseTracker.getCurrency(it)?.currencyCode } ?: "RON"
			val totalPrice = items.sumOf { it.price }
			params.putString("fb_content", Gson().toJson(allItems).toString())
			params.putString("fb_content_type", "product")
			params.putString("fb_currency", currency)
			// fb_num_items counts tickets, not distinct ids: ids A, A, B give fb_num_items 3 and
			// two entries in fb_content. fb_payment_info_available is always 1.
			params.putInt("fb_num_items", items.size)
			params.putInt("fb_payment_info_available", 1)

			Timber.d("logInitiateCheckout logItems=$allItems currency=$currency totalPrice=$totalPrice")

			facebookLogger.logger.logEvent(
				"fb_mobile_initiated_checkout",
				totalPrice,
				params
			)
		}
	}

	override fun logViewContent(event: Event) {
		if (!PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("fb_content_id", event.id.toString())
				putString("fb_content_type", "product")
				putString("fb_currency", "RON")
			}
			// Uses the event price when it is positive, otherwise the cheapest package with a
			// positive price, otherwise 0.0. Event price 0.0 with packages at 0.0, 30.0 and 20.0
			// gives 20.0; null packages, or none above zero, give 0.0.
			val price = if (event.price > 0.0) event.price else event.packages?.filter { it.price > 0.0 }?.minOfOrNull { it.price } ?: 0.0

			Timber.d("logViewContent params=$params price=$price")

			// A NaN price is sent as zero
			facebookLogger.logger.logEvent(
				"fb_mobile_content_view",
				if (price.isNaN()) 0.0 else price,
				params
			)
		}
	}

	/**
	 * Facebook-only event with a fixed order id "FREE", currency "RON" and value 0.0.
	 */
	override fun logSubscribe() {
		if (!PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putString("fb_order_id", "FREE")
				putString("fb_currency", "RON")
			}

			Timber.d("logSubscribe subscriptionId=FREE currency=RON")

			facebookLogger.logger.logEvent(
				"Subscribe",
				0.0,
				params
			)
		}
	}

	/**
	 * The success flag is sent as fb_success 1 or 0.
	 */
	override fun logAddPaymentInfo(success: Boolean) {
		if (!PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle().apply {
				putInt("fb_success", if (success) 1 else 0)
			}

			Timber.d("logSearch params=$params")

			facebookLogger.logger.logEvent(
				"fb_mobile_add_payment_info",
				params
			)
		}
	}

	override fun logCompleteRegistration() {
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_COMPLETED_REGISTRATION_EVENT_NAME,
			null,
			amplitudeLogger.config
		)

		if (!FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			firebaseLogger.analytics.logEvent(
				FIREBASE_ANALYTICS_COMPLETED_REGISTRATION_EVENT_NAME,
				null
			)
		}
	}

	/**
	 * Reports one purchase to all three platforms. Amplitude and Firebase get the total, the 15%
	 * revenue and the bag contents; Facebook gets a purchase amount and grouped ids.
	 */
	override fun logPurchase(items: List<EventTicket>) {
		val price = items.sumOf { it.price }.toString()
		val currency = items.first().currency?.currencyCodeOf() ?: "RON"
		val bagContents = items.associate { it.eventName to it.name }
		// featureCommission is 15% of the summed price, so a 200.0 total gives 30.0 revenue.
		val featureCommission = items.sumOf { it.price } * 0.15
		AmplitudeEventLogger.amplitude.track(
			AMPLITUDE_PURCHASE_EVENT_NAME,
			mapOf(
				"revenue" to featureCommission,
				"currency" to currency,
				"total_price" to price,
				"bag_contents" to bagContents
			),
			amplitudeLogger.config
		)

		if (items.isNotEmpty() && !FirebaseAnalyticsHelper.isNonProdEnvironment()) {
			// The Firebase block recomputes the same values and sends total_price as a double,
			// whereas Amplitude receives a string.
			val featureCommission = items.sumOf { it.price } * 0.15
			val currencyCode = items.first().currency?.currencyCodeOf() ?: "RON"
			val totalPriceFB = items.sumOf { it.price }
			val bagContentsFB = items.associate { it.eventName to it.name }.toString()

			val params = Bundle().apply {
				putDouble("revenue", featureCommission)
				putString("currency", currencyCode)
				putDouble("total_price", totalPriceFB)
				putString("bag_contents", bagContentsFB)
			}
			firebaseLogger.analytics.logEvent(FIREBASE_ANALYTICS_PURCHASE_EVENT_NAME, params)
		}

		if (items.isNotEmpty() && !PurchaseTracker.isNonProdEnvironment()) {
			val params = Bundle()
			// Same id grouping as in logAddToCart.
			val logItems = items.groupBy { it.id }.map { (id, tickets) ->
				EventItem(
					quantity = tickets.size,
					id = id
				)
			}
			// Unlike the other Facebook events there is no "RON" fallback here. A ticket currency
			// that is null, or that PurchaseTracker.getCurrency cannot resolve, keeps the purchase
			// from reaching Facebook.
			val currency = items.first().currency
			val totalPrice = items.sumOf { it.price }
			params.putString("fb_content", Gson().toJson(logItems).toString())
			params.putString("fb_content_type", "product")

			Timber.d("logPurchase logItems=$logItems currency=$currency totalPrice=$totalPrice")

			// The elvis after the outer let runs when currency is null, or when getCurrency
			// returns null so the inner let yields null; only then is the error logged instead of
			// the purchase.
			val fbCurrency = currency?.let { PurchaseTracker.getCurrency(it) }
			currency?.let {
				fbCurrency?.let {
					// BigDecimal.valueOf goes through the double's string form, so 150.0 becomes
					// 150.0 rather than a long binary expansion.
					val purchaseAmount = BigDecimal.valueOf(totalPrice)
					facebookLogger.logger.logPurchase(purchaseAmount, it, params)
				}
			} ?: Timber.e("logPurchase Unsupported currency $currency")
		}
	}

	/**
	 * In each Amplitude and Firebase pair both constants hold the same string, so both platforms
	 * see identical event names. Facebook event names are written inline at their call sites.
	 */
	companion object {
		private const val FIREBASE_ANALYTICS_COMPLETED_REGISTRATION_EVENT_NAME = "complete_registration"
		private const val AMPLITUDE_COMPLETED_REGISTRATION_EVENT_NAME = "complete_registration"
		private const val FIREBASE_ANALYTICS_PURCHASE_EVENT_NAME = "purchase"
		private const val AMPLITUDE_PURCHASE_EVENT_NAME = "purchase"
		private const val FIREBASE_ANALYTICS_CHECKOUT_EVENT_NAME = "checkout"
		private const val AMPLITUDE_CHECKOUT_EVENT_NAME = "checkout"
		private const val FIREBASE_ANALYTICS_ADD_TO_CART_EVENT_NAME = "add_to_cart"
		private const val AMPLITUDE_ADD_TO_CART_EVENT_NAME = "add_to_cart"
		private const val FIREBASE_ANALYTICS_BUY_COINS_EVENT_NAME = "buy_coins"
		private const val AMPLITUDE_BUY_COINS_EVENT_NAME = "buy_coins"
		private const val FIREBASE_ANALYTICS_EXPERIENCE_PROFILE_EVENT_NAME = "experience_profile"
		private const val AMPLITUDE_EXPERIENCE_PROFILE_EVENT_NAME = "experience_profile"
		private const val FIREBASE_ANALYTICS_ADD_CONTACTS_EVENT_NAME = "add_contacts"
		private const val AMPLITUDE_ADD_CONTACTS_EVENT_NAME = "add_contacts"
		private const val FIREBASE_ANALYTICS_PHONE_REGISTRATION_STARTED_NAME = "phone_registration_started"
		private const val AMPLITUDE_PHONE_REGISTRATION_STARTED_NAME = "phone_registration_started"
		private const val FIREBASE_ANALYTICS_SELECT_CARD_OPTION_NAME = "select_card_option"
		private const val AMPLITUDE_SELECT_CARD_OPTION_NAME = "select_card_option"
		private const val FIREBASE_ANALYTICS_PHONE_REGISTRATION_COMPLETED_NAME = "phone_registration_completed"
		private const val AMPLITUDE_PHONE_REGISTRATION_COMPLETED_NAME = "phone_registration_completed"
		private const val FIREBASE_ANALYTICS_PHONE_LOGIN_STARTED_NAME = "phone_login_started"
		private const val AMPLITUDE_PHONE_LOGIN_STARTED_NAME = "phone_login_started"
		private const val FIREBASE_ANALYTICS_FIRST_PURCHASE_EVENT_NAME = "first_purchase"
		private const val AMPLITUDE_FIRST_PURCHASE_EVENT_NAME = "first_purchase"
		private const val FIREBASE_ANALYTICS_VIEW_EXPERIENCE_EVENT_NAME = "view_experience"
		private const val AMPLITUDE_VIEW_EXPERIENCE_EVENT_NAME = "view_experience"
		private const val FIREBASE_ANALYTICS_ONBOARDING_SESSION_EVENT_NAME = "onboarding_session"
		private const val AMPLITUDE_ONBOARDING_SESSION_EVENT_NAME = "onboarding_session"
		private const val FIREBASE_ANALYTICS_FAVORITE_EVENT_NAME = "favorite"
		private const val AMPLITUDE_FAVORITE_EVENT_NAME = "favorite"
		private const val FIREBASE_ANALYTICS_EXPLORE_BUTTON_EVENT_NAME = "explore_button"
		private const val AMPLITUDE_EXPLORE_BUTTON_EVENT_NAME = "explore_button"
		private const val FIREBASE_ANALYTICS_EMPTY_BAG_EVENT_NAME = "empty_bag"
		private const val AMPLITUDE_EMPTY_BAG_EVENT_NAME = "empty_bag"
		private const val FIREBASE_ANALYTICS_DELETED_BASKET_EVENT_NAME = "deleted_basket"
		private const val AMPLITUDE_DELETED_BASKET_EVENT_NAME = "deleted_basket"
		private const val FIREBASE_ANALYTICS_MY_WALLET_BUTTON_EVENT_NAME = "my_wallet_button"
		private const val AMPLITUDE_MY_WALLET_BUTTON_EVENT_NAME = "my_wallet_button"
		private const val FIREBASE_ANALYTICS_CONFIRM_AND_PAY_EVENT_NAME = "confirm_and_pay"
		private const val AMPLITUDE_CONFIRM_AND_PAY_EVENT_NAME = "confirm_and_pay"
		private const val AMPLITUDE_BUY_NOW_EXPERIENCE_PAGE_EVENT_NAME = "buy_now_experience_page"
		private const val FIREBASE_ANALYTICS_BUY_NOW_EXPERIENCE_PAGE_EVENT = "buy_now_experience_page"
		private const val FIREBASE_ANALYTICS_MY_BAG_BUTTON_EVENT_NAME = "my_bag_button"
		private const val AMPLITUDE_MY_BAG_BUTTON_EVENT_NAME = "my_bag_button"
		private const val FIREBASE_ANALYTICS_EMAIL_ADDED_EVENT_NAME = "email_added"
		private const val AMPLITUDE_EMAIL_ADDED_EVENT_NAME = "email_added"
		private const val FIREBASE_ANALYTICS_MY_PROFILE_BUTTON_EVENT_NAME = "my_profile_button"
		private const val AMPLITUDE_MY_PROFILE_BUTTON_EVENT_NAME = "my_profile_button"
		private const val AMPLITUDE_MAP_VIEW_EVENT_NAME = "map_view"
		private const val FIREBASE_ANALYTICS_MAP_VIEW_EVENT_NAME = "map_view"
		private const val FIREBASE_ANALYTICS_REFERRAL_EVENT_NAME = "referral"
		private const val AMPLITUDE_REFERRAL_EVENT_NAME = "referral"
		private const val FIREBASE_ANALYTICS_ACCEPT_TC_EVENT_NAME = "accept_tc"
		private const val AMPLITUDE_ACCEPT_TC_EVENT_NAME = "accept_tc"
		private const val FIREBASE_ANALYTICS_PROFILE_COMPLETED_EVENT_NAME = "profile_completed"
		private const val AMPLITUDE_PROFILE_COMPLETED_EVENT_NAME = "profile_completed"
		private const val FIREBASE_ANALYTICS_BROWSE_CATEGORY_EVENT_NAME = "browse_category"
		private const val AMPLITUDE_BROWSE_CATEGORY_EVENT_NAME = "browse_category"
	}
}
