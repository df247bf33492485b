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

import java.time.LocalDate;
import java.time.ZoneOffset;

final class Events {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Events() {
    }

    static void register(StandInServer s) {
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        for (JsonElement element : s.list("events")) fillDates(element.getAsJsonObject(), today);

        s.on("GET", "events/{eventId}", call -> {
            JsonObject record = find(s, Long.parseLong(call.params.get("eventId")));
            if (record == null) return StandInServer.status(404, "no event " + call.params.get("eventId"));
            return StandInServer.ok(event(s, record, s.accounts.signedIn(call)));
        });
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
        s.details.decorate(record, event, account);
        return event;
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
