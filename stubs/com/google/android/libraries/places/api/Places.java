// Stand-in for Google Places (com.google.android.libraries.places), whose server can't be had: the
// real SDK talks only to Google's fixed hosts. Only the members the app calls: initialize, and a
// client whose autocomplete and place lookups ask the stand-in backend's Places routes
// (places/autocomplete, places/details/{placeId}), at the address the app's LOCAL environment
// setting gives (the "epasses" preference local_server_url, read as the app reads it).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.StandInPlacesClient;
import com.telraren.init.PreferencesManager;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static void initializeWithNewPlacesApiEnabled(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new StandInPlacesClient(PreferencesManager.Companion.getEPassesPrefs().getString("local_server_url", ""));
    }
}
