package com.telraren.events.model;

public final class UserReviewKt {

    /**
     * Abbreviated month name followed by a zero-padded two-digit day.
     */
    public static final String REVIEW_DATE_FORMAT = "MMM dd";
}
