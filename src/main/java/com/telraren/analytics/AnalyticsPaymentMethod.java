/*
 * Two payment methods, each paired with the string getValue returns, such as "card" for CARD.
 */
package com.telraren.analytics;

public enum AnalyticsPaymentMethod {

	CARD("card"),
	BT_POINTS("bt_star_card");

	private final String value;

	AnalyticsPaymentMethod(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
