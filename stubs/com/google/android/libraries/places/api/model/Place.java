// Stand-in for Google Places' place (see api/Places.java): its name and coordinates.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field { DISPLAY_NAME, LOCATION }

    private final String displayName;
    private final LatLng location;

    public Place(String displayName, LatLng location) {
        this.displayName = displayName;
        this.location = location;
    }

    public String getDisplayName() {
        return displayName;
    }

    public LatLng getLocation() {
        return location;
    }
}
