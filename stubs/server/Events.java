// Stand-in backend (see StandInServer): the events routes of the Explore tab and of an event's details,
// computed from seed.json's "events". Each seeded record is the event's one shared record: the models'
// JSON field names, genres as ids of "experiences", dates as days from the server's start ("startsInDays",
// "days"), filled in at start as startDate/endDate/dates and each package's date. Routes map that record
// onto each response (Event, with the account's favourite flag and the cheapest package's price).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Events {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Events() {
    }

    static void register(StandInServer s) {
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        for (JsonElement element : s.list("events")) fillDates(element.getAsJsonObject(), today);

        s.on("POST", "users/recommendation", call -> recommendation(s, call));
        // The seed's pictures ("images/..."): one-colour files in images/ beside this file, one a picture,
        // which its sizes (-large, -medium, -small) share.
        s.on("GET", "images/{name}", call -> {
            Path file = Path.of("stubs", "server", "images", call.params.get("name").replaceFirst("-(large|medium|small)\\.png$", ".png"));
            try {
                return Files.isRegularFile(file) ? StandInServer.bytes("image/png", Files.readAllBytes(file))
                        : StandInServer.status(404, "no image " + call.params.get("name"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        s.on("POST", "users/recommendation/count", call ->
                StandInServer.ok(new JsonPrimitive(matching(s, call, call.body.getAsJsonObject(), true).size())));
        s.on("GET", "events/banners", call -> {
            JsonArray banners = new JsonArray();
            for (JsonElement element : s.list("events")) {
                JsonObject record = element.getAsJsonObject();
                if (!record.has("banner") || record.get("endDate").getAsLong() < System.currentTimeMillis()) continue;
                JsonObject banner = resolve(s, record.get("banner")).getAsJsonObject();
                banner.add("eventId", record.get("id"));
                banner.add("eventName", record.get("name"));
                banners.add(banner);
            }
            return StandInServer.ok(banners);
        });
        s.on("GET", "users/favorite/events", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : favoriteEvents(account)) {
                JsonObject record = find(s, id.getAsLong());
                JsonObject item = new JsonObject();
                item.add("event", event(s, record, account));
                item.add("packages", item.getAsJsonObject("event").get("packages"));
                items.add(item);
            }
            return StandInServer.ok(page(items, call.query));
        });
        s.on("POST", "users/favorite/events", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonElement id = call.body.getAsJsonObject().get("eventId");
            if (find(s, id.getAsLong()) == null) return StandInServer.status(404, "no event " + id);
            favoriteEvents(account).remove(id);
            if (call.body.getAsJsonObject().get("follow").getAsBoolean()) favoriteEvents(account).add(id);
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "resources/location", call -> {
            JsonObject place = ipLocation(s, call);
            return place == null ? StandInServer.status(404, "no location for this address") : StandInServer.ok(place);
        });
        s.on("GET", "users/location", call -> {
            if (s.accounts.signedIn(call) == null) return StandInServer.status(401, "not signed in");
            JsonObject place = ipLocation(s, call);
            if (place == null) return StandInServer.status(404, "no location for this address");
            place.add("radius", s.state.getAsJsonObject("filters").get("radius"));
            place.addProperty("currentLocation", true);
            place.add("eventsRadiusItems", radiusCounts(s, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()));
            return StandInServer.ok(place);
        });
        s.on("GET", "events", call -> {
            double lat = Double.parseDouble(call.query.get("latitude"));
            double lng = Double.parseDouble(call.query.get("longitude"));
            JsonObject place = nearest(s, lat, lng);
            if (place != null) call.exchange.getResponseHeaders().set("Placename", place.get("name").getAsString());
            return StandInServer.ok(radiusCounts(s, lat, lng));
        });
        s.on("GET", "events/search", call -> {
            String text = call.query.getOrDefault("text", "").trim().toLowerCase(Locale.ROOT);
            JsonObject account = s.accounts.signedIn(call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject record : upcoming(s)) {
                StringBuilder words = new StringBuilder(record.get("name").getAsString()).append(' ')
                        .append(record.get("city").getAsString()).append(' ').append(record.get("description").getAsString());
                for (JsonElement id : record.getAsJsonArray("experiences")) {
                    words.append(' ').append(Users.experience(s, id.getAsInt()).get("name").getAsString());
                }
                if (!text.isEmpty() && words.toString().toLowerCase(Locale.ROOT).contains(text)) found.add(record);
            }
            Double lat = number(call.query.get("latitude"));
            Double lng = number(call.query.get("longitude"));
            if (lat != null && lng != null) found.sort(Comparator.comparingDouble(r -> distance(r, lat, lng)));
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject record : found) events.add(event(s, record, account));
            return StandInServer.ok(page(events, call.query));
        });
        s.on("GET", "events/popular/search", call -> {
            JsonObject account = s.accounts.signedIn(call);
            List<JsonObject> records = upcoming(s);
            records.sort(Comparator.comparingInt((JsonObject r) -> -popularity(s, r)));
            JsonArray events = new JsonArray();
            int size = Integer.parseInt(call.query.getOrDefault("size", "10"));
            for (JsonObject record : records.subList(0, Math.min(size, records.size()))) events.add(event(s, record, account));
            return StandInServer.ok(events);
        });
        // Google Places' autocomplete and place details, which can't be had (stubs' Places client
        // asks here): the seeded places whose name starts with the typed text.
        s.on("GET", "places/autocomplete", call -> {
            String input = call.query.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
            JsonArray predictions = new JsonArray();
            for (JsonElement place : s.list("locations")) {
                String name = place.getAsJsonObject().get("name").getAsString();
                if (input.isEmpty() || !name.toLowerCase(Locale.ROOT).startsWith(input)) continue;
                JsonObject prediction = new JsonObject();
                prediction.addProperty("placeId", name);
                prediction.addProperty("fullText", name + ", Romania");
                predictions.add(prediction);
            }
            return StandInServer.ok(predictions);
        });
        s.on("GET", "places/details/{placeId}", call -> {
            for (JsonElement place : s.list("locations")) {
                JsonObject p = place.getAsJsonObject();
                if (!p.get("name").getAsString().equals(call.params.get("placeId"))) continue;
                JsonObject details = p.deepCopy();
                details.add("displayName", p.get("name"));
                return StandInServer.ok(details);
            }
            return StandInServer.status(404, "no place " + call.params.get("placeId"));
        });
        // Last: the routes above take events/banners, events/search.
        s.on("GET", "events/{eventId}", call -> {
            JsonObject record = find(s, Long.parseLong(call.params.get("eventId")));
            if (record == null) return StandInServer.status(404, "no event " + call.params.get("eventId"));
            record.addProperty("views", record.has("views") ? record.get("views").getAsInt() + 1 : 1);
            return StandInServer.ok(event(s, record, s.accounts.signedIn(call)));
        });
    }

    /**
     * One page of the events the filter matches, soonest first. When the filter's places hold none,
     * showMessage says so and the page holds the events that match the rest of the filter.
     */
    private static StandInServer.Reply recommendation(StandInServer s, StandInServer.Call call) {
        JsonObject input = call.body.getAsJsonObject();
        JsonObject account = s.accounts.signedIn(call);
        List<JsonObject> records = matching(s, call, input, true);
        boolean showMessage = records.isEmpty();
        if (showMessage) records = matching(s, call, input, false);
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject record : records) events.add(event(s, record, account));
        Map<String, String> paging = Map.of("page", input.get("page").getAsString(), "size", input.get("size").getAsString());
        JsonObject body = page(events, paging);
        JsonObject content = new JsonObject();
        content.add("events", body.get("content"));
        content.addProperty("showMessage", showMessage);
        body.add("content", content);
        return StandInServer.ok(body);
    }

    /** The upcoming events that [input] (a UserFilterInput) lets through, soonest first; places only when [byPlace]. */
    static List<JsonObject> matching(StandInServer s, StandInServer.Call call, JsonObject input, boolean byPlace) {
        JsonArray types = input.has("experienceTypeIds") ? input.getAsJsonArray("experienceTypeIds") : new JsonArray();
        JsonObject price = input.has("priceRangeFilter") ? input.getAsJsonObject("priceRangeFilter") : null;
        JsonArray places = input.has("locations") ? input.getAsJsonArray("locations").deepCopy() : new JsonArray();
        if (places.isEmpty() && input.has("showCurrentLocation") && input.get("showCurrentLocation").getAsBoolean()) {
            JsonObject here = ipLocation(s, call);
            if (here != null) {
                here.add("radius", input.get("currentLocationRadius"));
                places.add(here);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : upcoming(s)) {
            boolean typeOk = types.isEmpty();
            for (JsonElement id : record.getAsJsonArray("experiences")) typeOk |= types.contains(id);
            double cheapest = cheapest(record);
            boolean priceOk = price == null || cheapest >= price.get("priceRangeStart").getAsDouble()
                    && cheapest <= price.get("priceRangeEnd").getAsDouble();
            boolean placeOk = !byPlace || places.isEmpty();
            for (JsonElement place : places) {
                JsonObject p = place.getAsJsonObject();
                placeOk |= distance(record, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())
                        <= p.get("radius").getAsDouble();
            }
            if (typeOk && priceOk && placeOk) found.add(record);
        }
        return found;
    }

    /** The events that have not ended, soonest first. */
    static List<JsonObject> upcoming(StandInServer s) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : s.list("events")) {
            if (element.getAsJsonObject().get("endDate").getAsLong() >= System.currentTimeMillis()) records.add(element.getAsJsonObject());
        }
        records.sort(Comparator.comparingLong(r -> r.get("startDate").getAsLong()));
        return records;
    }

    /** [items] cut into pages by the query's page and size (10 when absent), as a Spring page reads. */
    static JsonObject page(List<JsonObject> items, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) content.add(items.get(i));
        JsonObject body = new JsonObject();
        body.add("content", content);
        body.addProperty("totalElements", items.size());
        body.addProperty("totalPages", (items.size() + size - 1) / size);
        body.addProperty("numberOfElements", content.size());
        body.addProperty("size", size);
        body.addProperty("empty", content.isEmpty());
        body.addProperty("number", page);
        return body;
    }

    /** How many events lie within each of the radius steps (km) around a place, as UpcomingEventsRadius. */
    static JsonArray radiusCounts(StandInServer s, double lat, double lng) {
        JsonArray counts = new JsonArray();
        for (int radius : new int[]{10, 25, 50, 100, 200, 500}) {
            int events = 0;
            for (JsonObject record : upcoming(s)) if (distance(record, lat, lng) <= radius) events++;
            JsonObject step = new JsonObject();
            step.addProperty("events", events);
            step.addProperty("distance", radius);
            counts.add(step);
        }
        return counts;
    }

    /** The seeded place where the caller's address is (seed "ipLocations"), as IpLocation, or null. */
    static JsonObject ipLocation(StandInServer s, StandInServer.Call call) {
        JsonElement name = s.state.getAsJsonObject("ipLocations").get(call.exchange.getRemoteAddress().getAddress().getHostAddress());
        if (name == null) return null;
        for (JsonElement place : s.list("locations")) {
            if (place.getAsJsonObject().get("name").equals(name)) return place.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /** [filter] with the place of the caller's address as its ipLocation. */
    static JsonObject located(StandInServer s, StandInServer.Call call, JsonObject filter) {
        filter.add("ipLocation", ipLocation(s, call));
        return filter;
    }

    /** The seeded place within 30 km of a point, nearest first, or null. */
    static JsonObject nearest(StandInServer s, double lat, double lng) {
        JsonObject best = null;
        for (JsonElement place : s.list("locations")) {
            double d = distance(place.getAsJsonObject(), lat, lng);
            if (d <= 30 && (best == null || d < distance(best, lat, lng))) best = place.getAsJsonObject();
        }
        return best;
    }

    /** Great-circle distance in km from a record's latitude/longitude to a point. */
    static double distance(JsonObject record, double lat, double lng) {
        double lat1 = Math.toRadians(record.get("latitude").getAsDouble()), lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(lng - record.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** How often an event's details were opened, plus how many accounts keep it as a favourite. */
    static int popularity(StandInServer s, JsonObject record) {
        int count = record.has("views") ? record.get("views").getAsInt() : 0;
        for (var account : s.state.getAsJsonObject("accounts").entrySet()) {
            if (favoriteEvents(account.getValue().getAsJsonObject()).contains(record.get("id"))) count++;
        }
        return count;
    }

    static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Start at 18:00 UTC [startsInDays] days after [today], one date a day for [days] days, 5 hours each. */
    private static void fillDates(JsonObject record, long today) {
        long start = today + record.get("startsInDays").getAsLong() * DAY + 18 * 3600_000L;
        int days = record.get("days").getAsInt();
        JsonArray dates = new JsonArray();
        for (int i = 0; i < days; i++) {
            JsonObject date = new JsonObject();
            date.add("city", record.get("city"));
            date.addProperty("startDate", start + i * DAY);
            date.addProperty("endDate", start + i * DAY + 5 * 3600_000L);
            date.add("eventId", record.get("id"));
            dates.add(date);
        }
        record.addProperty("startDate", start);
        record.addProperty("endDate", start + (days - 1) * DAY + 5 * 3600_000L);
        record.add("dates", dates);
        for (JsonElement pkg : record.getAsJsonArray("packages")) {
            JsonObject ticket = pkg.getAsJsonObject();
            ticket.addProperty("date", start);
            ticket.addProperty("availableUntil", record.get("endDate").getAsLong());
            ticket.addProperty("expireTime", record.get("endDate").getAsLong());
            ticket.add("eventName", record.get("name"));
        }
    }

    static JsonObject find(StandInServer s, long id) {
        for (JsonElement element : s.list("events")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) return element.getAsJsonObject();
        }
        return null;
    }

    /** The record as the app's Event reads it, for [account] (null for a guest). */
    static JsonObject event(StandInServer s, JsonObject record, JsonObject account) {
        JsonObject event = resolve(s, record).getAsJsonObject();
        JsonArray types = new JsonArray();
        for (JsonElement id : record.getAsJsonArray("experiences")) types.add(Users.experience(s, id.getAsInt()));
        event.add("experiences", types);
        event.add("mainExperience", types.isEmpty() ? null : types.get(0));
        event.addProperty("price", cheapest(record));
        event.add("currency", record.getAsJsonArray("packages").get(0).getAsJsonObject().get("currency"));
        event.addProperty("hasTickets", hasTickets(record));
        event.addProperty("favorite", account != null && favoriteEvents(account).contains(record.get("id")));
        boolean signedIn = account != null;
        event.addProperty("userCoins", signedIn && account.has("coins") ? account.get("coins").getAsInt() : 0);
        if (signedIn) friends(s, record, account, event);
        s.details.decorate(record, event, account);
        return event;
    }

    /** The account's contacts who went to the event (experienced) and who wish for it (wishlist), each a FriendsList. */
    private static void friends(StandInServer s, JsonObject record, JsonObject account, JsonObject event) {
        JsonObject went = new JsonObject(), wish = new JsonObject();
        for (JsonObject list : List.of(went, wish)) {
            list.add("friends", new JsonArray());
            list.add("photoKeys", new JsonArray());
        }
        // Read only: the accounts' lists are not made here.
        for (JsonElement contact : account.has("contacts") ? account.getAsJsonArray("contacts") : new JsonArray()) {
            JsonObject friend = s.accounts.find(Accounts.str(contact, "phone"));
            if (friend == null || friend == account) continue;
            JsonObject list = friend.has("history") && Social.bought(friend, record.get("id").getAsString()) ? went
                    : friend.has("favoriteEvents") && favoriteEvents(friend).contains(record.get("id")) ? wish : null;
            if (list == null) continue;
            JsonObject one = new JsonObject(), photo = new JsonObject();
            one.add("username", friend.get("username"));
            photo.add("smallPhotoKey", friend.get("photoKey"));
            list.getAsJsonArray("friends").add(one);
            list.getAsJsonArray("photoKeys").add(photo);
        }
        for (JsonObject list : List.of(went, wish)) list.addProperty("totalNo", list.getAsJsonArray("friends").size());
        event.add("experienced", went);
        event.add("wishlist", wish);
    }

    static double cheapest(JsonObject record) {
        double cheapest = Double.MAX_VALUE;
        for (JsonElement pkg : record.getAsJsonArray("packages")) {
            cheapest = Math.min(cheapest, pkg.getAsJsonObject().get("price").getAsDouble());
        }
        return cheapest;
    }

    static boolean hasTickets(JsonObject record) {
        for (JsonElement pkg : record.getAsJsonArray("packages")) {
            if (pkg.getAsJsonObject().get("numberOfAvailablePackages").getAsLong() != 0) return true;
        }
        return false;
    }

    static JsonArray favoriteEvents(JsonObject account) {
        if (!account.has("favoriteEvents")) account.add("favoriteEvents", new JsonArray());
        return account.getAsJsonArray("favoriteEvents");
    }

    /** A copy of [value] with the seed's image paths ("images/...") made addresses on this server. */
    static JsonElement resolve(StandInServer s, JsonElement value) {
        if (value.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (var entry : value.getAsJsonObject().entrySet()) copy.add(entry.getKey(), resolve(s, entry.getValue()));
            return copy;
        }
        if (value.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : value.getAsJsonArray()) copy.add(resolve(s, item));
            return copy;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("images/")) {
            return new JsonPrimitive(s.url() + value.getAsString());
        }
        return value;
    }
}
