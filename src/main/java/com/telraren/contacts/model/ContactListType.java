/*
 * Contact list modes, each pairing a key string equal to its constant name with an optional
 * ContactDetailsFilterType.
 */
package com.telraren.contacts.model;

public enum ContactListType {
	FRIENDS_EXPERIENCED_SEND_A_GIFT("FRIENDS_EXPERIENCED_SEND_A_GIFT",
			ContactDetailsFilterType.ALL),

	FRIENDS_WISHLIST_SEND_A_GIFT("FRIENDS_WISHLIST_SEND_A_GIFT", ContactDetailsFilterType.ALL),
	PICK_FRIENDS_BUY_FOR("PICK_FRIENDS_BUY_FOR", null),
	PICK_FRIENDS_SEND_A_GIFT("PICK_FRIENDS_SEND_A_GIFT", ContactDetailsFilterType.ALL),
	PICK_FRIENDS_SEND_A_GIFT_CHECKOUT("PICK_FRIENDS_SEND_A_GIFT_CHECKOUT",
			ContactDetailsFilterType.ALL),
	PICK_FRIENDS_INVITE("PICK_FRIENDS_INVITE", null),
	PICK_FRIENDS_SEND_COINS("PICK_FRIENDS_SEND_COINS", null);

	/**
	 * This is null for PICK_FRIENDS_BUY_FOR, PICK_FRIENDS_INVITE and PICK_FRIENDS_SEND_COINS, and
	 * ALL for the other four, so callers of getFilterType must handle null.
	 */
	private final ContactDetailsFilterType filterType;
	private final String keyListType;

	ContactListType(String keyListType, ContactDetailsFilterType filterType) {
		this.keyListType = keyListType;
		this.filterType = filterType;
	}

	public final ContactDetailsFilterType getFilterType() {
		return filterType;
	}

	public final String getKeyListType() {
		return keyListType;
	}
}
