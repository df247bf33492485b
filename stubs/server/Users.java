// Stand-in backend (see StandInServer): the users/* routes of a signed-in account's favourite
// experiences, bag and first-sign-in sync, and the resources/* routes beside them (the guest's event
// filter, phone registration). Favourites and the bag are kept on the account (Accounts), packages
// are looked up in the seeded events.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class Users {

    private Users() {
    }

    static void register(StandInServer s) {
        s.on("GET", "resources/filters/events", call -> StandInServer.ok(Events.located(s, call, filter(s, new JsonArray()))));
        s.on("GET", "users/filters", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            return StandInServer.ok(Events.located(s, call, filter(s, favorites(account))));
        });
        s.on("GET", "users/favorite/experiences", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray chosen = new JsonArray();
            for (JsonElement type : s.list("experiences")) {
                if (favorites(account).contains(type.getAsJsonObject().get("id"))) {
                    JsonObject copy = type.getAsJsonObject().deepCopy();
                    copy.addProperty("selected", true);
                    chosen.add(copy);
                }
            }
            return StandInServer.ok(chosen);
        });
        s.on("POST", "users/favorite/experiences", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray ids = call.body.getAsJsonArray();
            for (JsonElement id : ids) {
                if (experience(s, id.getAsInt()) == null) return StandInServer.status(404, "no experience " + id);
            }
            account.add("favoriteExperiences", ids);
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "users/new-account-sync", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            account.addProperty("synced", true);
            return StandInServer.ok(new JsonObject());
        });
        s.on("POST", "users/cart/add", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray added = new JsonArray();
            for (JsonElement item : call.body.getAsJsonArray()) {
                JsonObject lite = item.getAsJsonObject();
                JsonObject[] found = findPackage(s, lite.get("packageId").getAsLong());
                if (found == null) return StandInServer.status(404, "no package " + lite.get("packageId"));
                JsonObject ticket = found[1].deepCopy();
                ticket.addProperty("uuid", UUID.randomUUID().toString());
                ticket.addProperty("dateAdded", System.currentTimeMillis());
                ticket.addProperty("expireTime", System.currentTimeMillis() + s.checkout.reservationMillis());
                JsonObject buyFor = new JsonObject();
                buyFor.addProperty("id", lite.get("buyFor").getAsString().hashCode());
                buyFor.add("name", lite.get("buyFor"));
                buyFor.add("phone", lite.get("phone"));
                ticket.add("buyFor", buyFor);
                JsonObject event = new JsonObject();
                event.add("id", found[0].get("id"));
                event.add("name", found[0].get("name"));
                ticket.add("event", event);
                added.add(ticket);
            }
            if (!account.has("bag")) account.add("bag", new JsonArray());
            account.getAsJsonArray("bag").addAll(added);
            return StandInServer.ok(bag(account));
        });
        s.on("POST", "resources/register", call -> {
            String phone = call.body == null ? null : call.body.getAsString();
            if (!Accounts.isPhoneNumber(phone)) return StandInServer.status(400, "not a phone number");
            if (!s.state.has("registeredPhones")) s.state.add("registeredPhones", new JsonArray());
            s.list("registeredPhones").add(phone);
            return StandInServer.ok(new JsonObject());
        });
    }

    /** The event filter: every experience type (selected when among [chosen]) and the seeded bounds. */
    static JsonObject filter(StandInServer s, JsonArray chosen) {
        JsonObject filter = s.state.getAsJsonObject("filters").deepCopy();
        JsonArray types = new JsonArray();
        for (JsonElement type : s.list("experiences")) {
            JsonObject copy = type.getAsJsonObject().deepCopy();
            copy.addProperty("selected", chosen.contains(copy.get("id")));
            types.add(copy);
        }
        filter.add("experienceTypes", types);
        // eventsCount: how many events have their cheapest package in each price step of the range.
        JsonObject range = filter.getAsJsonObject("priceRangeFilter");
        int start = range.get("priceRangeStart").getAsInt();
        int step = range.get("priceStep").getAsInt();
        int[] counts = new int[(range.get("priceRangeEnd").getAsInt() - start) / step];
        for (JsonElement event : s.list("events")) {
            double cheapest = Double.MAX_VALUE;
            for (JsonElement pkg : event.getAsJsonObject().getAsJsonArray("packages")) {
                cheapest = Math.min(cheapest, pkg.getAsJsonObject().get("price").getAsDouble());
            }
            int bucket = (int) ((cheapest - start) / step);
            if (bucket >= 0 && bucket < counts.length) counts[bucket]++;
        }
        range.add("eventsCount", StandInServer.GSON.toJsonTree(counts));
        return filter;
    }

    static JsonArray favorites(JsonObject account) {
        return account.has("favoriteExperiences") ? account.getAsJsonArray("favoriteExperiences") : new JsonArray();
    }

    static JsonObject experience(StandInServer s, int id) {
        for (JsonElement type : s.list("experiences")) {
            if (type.getAsJsonObject().get("id").getAsInt() == id) return type.getAsJsonObject();
        }
        return null;
    }

    /** The event and the package with [packageId], or null. */
    static JsonObject[] findPackage(StandInServer s, long packageId) {
        for (JsonElement event : s.list("events")) {
            for (JsonElement pkg : event.getAsJsonObject().getAsJsonArray("packages")) {
                if (pkg.getAsJsonObject().get("id").getAsLong() == packageId) {
                    return new JsonObject[]{event.getAsJsonObject(), pkg.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The account's bag as BagTickets reads it; enough coins when the balance covers every ticket. */
    static JsonObject bag(JsonObject account) {
        JsonArray tickets = account.has("bag") ? account.getAsJsonArray("bag") : new JsonArray();
        long total = 0;
        for (JsonElement ticket : tickets) total += ticket.getAsJsonObject().get("coins").getAsLong();
        JsonObject body = new JsonObject();
        body.add("packages", tickets);
        body.addProperty("hasEnoughCoins", (account.has("coins") ? account.get("coins").getAsLong() : 0) >= total);
        return body;
    }
}
