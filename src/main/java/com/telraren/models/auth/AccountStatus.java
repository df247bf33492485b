/*
 * Account states returned by the auth account-status endpoint.
 */
package com.telraren.models.auth;

public enum AccountStatus {

    CONFIRMED,

    MIGRATED_ACCOUNT,

    UNCONFIRMED,

    UNREGISTERED
}
