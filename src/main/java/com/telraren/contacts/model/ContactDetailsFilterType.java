/*
 * Three filter constants, each carrying a string equal to its own constant name, which
 * getContactDetailsFilterType returns.
 */
package com.telraren.contacts.model;

public enum ContactDetailsFilterType {
	EXPERIENCED("EXPERIENCED"),
	IN_WISHLIST("IN_WISHLIST"),
	ALL("ALL");

	private final String contactDetailsFilterType;

	ContactDetailsFilterType(String contactDetailsFilterType) {
		this.contactDetailsFilterType = contactDetailsFilterType;
	}

	public final String getContactDetailsFilterType() {
		return contactDetailsFilterType;
	}
}
