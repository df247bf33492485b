/*
 * Referral states with lowercase string keys, "shared" and "accepted", via getKey.
 */
package com.telraren.models;

public enum ReferralStatus {

    SHARED("shared"),

    ACCEPTED("accepted");

    private final String key;

    ReferralStatus(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
