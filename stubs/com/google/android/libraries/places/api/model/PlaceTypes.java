// Stand-in for Google Places' place types (see api/Places.java): the one the app filters by.
package com.google.android.libraries.places.api.model;

public final class PlaceTypes {

    public static final String CITIES = "(cities)";

    private PlaceTypes() {
    }
}
