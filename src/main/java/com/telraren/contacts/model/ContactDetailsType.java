/*
 * Four constants without fields: EXPERIENCED, IN_WISHLIST, REGISTERED and UNREGISTERED.
 */
package com.telraren.contacts.model;

public enum ContactDetailsType {
	EXPERIENCED,
	IN_WISHLIST,
	REGISTERED,
	UNREGISTERED
}
