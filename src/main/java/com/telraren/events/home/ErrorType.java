/*
 * Error kinds for home: generic failure or no internet connection.
 */
package com.telraren.events.home;

public enum ErrorType {

    GENERIC,

    NO_INTERNET_CONNECTION
}
