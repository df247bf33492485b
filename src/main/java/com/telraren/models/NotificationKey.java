/*
 * Notification kinds, each carrying a string key identical to its constant name.
 */
package com.telraren.models;

public enum NotificationKey {

    REFERRAL_CODE("REFERRAL_CODE"),

    RESEARCH_GIFT("RESEARCH_GIFT");

    private final String key;

    NotificationKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
