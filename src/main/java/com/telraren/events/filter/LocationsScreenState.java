/*
 * Screens of the locations flow: saved list, editing it, searching.
 */
package com.telraren.events.filter;

public enum LocationsScreenState {

    USER_LOCATIONS,

    USER_LOCATIONS_EDIT,

    SEARCH_LOCATIONS
}
