/*
 * Review sort choices, each with a display string resource and a text sort key such as "Most
 * Recent", read through the two getters.
 */
package com.telraren.events.reviews;

import com.telraren.R;

public enum ReviewSortOption {

    RECENT(R.string.rating_and_reviews_sort_by_recent, "Most Recent"),
    FAVORABLE(R.string.rating_and_reviews_sort_by_favorable, "Most Favorable"),
    CRITICAL(R.string.rating_and_reviews_sort_by_critical, "Most Critical");

    private final String sortKey;
    private final int stringRes;

    /**
     * Takes the resource id first and the key second, the reverse of field order.
     */
    ReviewSortOption(int stringRes, String sortKey) {
        this.sortKey = sortKey;
        this.stringRes = stringRes;
    }

    public final String getSortKey() {
        return sortKey;
    }

    public final int getStringRes() {
        return stringRes;
    }
}
