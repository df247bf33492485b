/*
 * Lists the deep link destinations, each paired with the path string that getPath returns.
 */
package com.telraren;

public enum TelrarenDeepLinks {
	USER_PROFILE("userProfile"),
	EDIT_EXPERIENCE("editExperiences"),
	EMAIL("email"),
	REFERRAL("referral"),
	EVENT_DETAILS("eventDetails"),
	PAYMENT("payment"),
	CHAT("chat"),
	RATE_APP("rateApp"),
	TICKETS("tickets"),
	WISHLIST("wishlist"),
	BUY_COINS("buyCoins"),
	EXCHANGE_START_BT("exchangeStarBT"),
	MY_COINS("myCoins");

	public static final DeepLinksCompanion Companion = new DeepLinksCompanion();
	/**
	 * The string given in each constant's declaration, for example "wishlist" for WISHLIST.
	 */
	private final String path;

	TelrarenDeepLinks(String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}

	public static final class DeepLinksCompanion {
	}
}
