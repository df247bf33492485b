/*
 * Contact list sections, each holding a drawable resource id for its icon and a string resource id
 * for its title.
 */
package com.telraren.contacts.model;

import com.telraren.R;

public enum ContactSection {
	/**
	 * NO_TEXT uses 0 for both ids; note that the constructor takes the icon id first and then the
	 * name id.
	 */
	NO_TEXT(0, 0),
	EXPERIENCED(R.drawable.ic_smile, R.string.lbl_active_friends),
	WISHLIST(R.drawable.ic_favorite_selected, R.string.lbl_in_friends_wishlist),
	MY_CONTACT_LIST(R.drawable.ic_contact, R.string.my_contact_list);

	private final int nameResId;
	private final int iconResId;

	ContactSection(int iconResId, int nameResId) {
		this.iconResId = iconResId;
		this.nameResId = nameResId;
	}

	public final int getIconResId() {
		return iconResId;
	}

	public final int getNameResId() {
		return nameResId;
	}
}
