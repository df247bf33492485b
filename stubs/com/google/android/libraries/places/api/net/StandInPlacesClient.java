// Stand-in for Google Places (see api/Places.java): answers from the stand-in backend's Places routes,
// each lookup on a background thread, its result handed to the Task's listeners.
package com.google.android.libraries.places.api.net;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInPlacesClient implements PlacesClient {

    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor();
    private final String server;

    public StandInPlacesClient(String server) {
        this.server = server;
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return run(() -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (JsonElement item : get("places/autocomplete?input=" + Uri.encode(request.getQuery())).getAsJsonArray()) {
                JsonObject prediction = item.getAsJsonObject();
                predictions.add(new AutocompletePrediction(prediction.get("placeId").getAsString(), prediction.get("fullText").getAsString()));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return run(() -> {
            JsonObject place = get("places/details/" + Uri.encode(request.getPlaceId())).getAsJsonObject();
            return new FetchPlaceResponse(new Place(place.get("displayName").getAsString(),
                    new LatLng(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble())));
        });
    }

    private JsonElement get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            if (connection.getResponseCode() != 200) throw new IOException("Places: " + connection.getResponseCode() + " for " + path);
            return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    private static <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> result = new TaskCompletionSource<>();
        NETWORK.execute(() -> {
            try {
                result.setResult(work.call());
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result.getTask();
    }
}
