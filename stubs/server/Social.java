// Stand-in backend (see StandInServer): contacts and friends, the roadmap and the rankings. An account's
// uploaded phone book is kept on it ("contacts") and matched against the server's accounts by phone
// number, the invites it sent under "invites". What an account did is its "history" (Wallet's: events
// bought, friends invited, ...); its level, rank and activity are computed from that and its coins
// (Coins': the balance "coins", all it ever earned "coinsEarned") against the seeded "levels" and
// "ranks". Where the account is ("location": city, country, coordinates) is what the server knows of
// it, if anything.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Social {

    private Social() {
    }

    static void register(StandInServer s) {
        s.on("POST", "users/contacts/register", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            account.add("contacts", call.body.getAsJsonArray());
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "users/contacts/details", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String eventId = call.query.get("eventId");
            boolean sections = eventId != null && call.query.containsKey("contactDetailsFilterType");
            JsonArray experienced = new JsonArray(), wishlist = new JsonArray(), registered = new JsonArray(),
                    unregistered = new JsonArray();
            for (JsonElement entry : list(account, "contacts")) {
                JsonObject contact = entry.getAsJsonObject();
                String phone = Accounts.str(contact, "phone");
                JsonObject friend = s.accounts.find(phone);
                if (friend == account) continue;
                JsonObject details = new JsonObject();
                details.add("contactName", contact.get("name"));
                details.addProperty("phone", phone);
                if (friend == null) {
                    unregistered.add(details);
                    continue;
                }
                details.add("photoKey", friend.get("photoKey"));
                details.add("name", friend.get("name"));
                details.add("username", friend.get("username"));
                if (sections && bought(friend, eventId)) experienced.add(details);
                else if (sections && Events.favoriteEvents(friend).contains(new JsonPrimitive(Long.parseLong(eventId)))) wishlist.add(details);
                else registered.add(details);
            }
            JsonObject body = new JsonObject();
            body.add("experiencedContacts", experienced);
            body.add("wishlistContacts", wishlist);
            body.add("registeredContacts", registered);
            body.add("unregisteredContacts", unregistered);
            return StandInServer.ok(body);
        });
        s.on("POST", "users/invite-friend", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray invites = call.body.getAsJsonArray();
            if (invites.isEmpty()) return StandInServer.status(400, "no one to invite");
            JsonArray targets = new JsonArray();
            for (JsonElement invite : invites) {
                String phone = Accounts.str(invite, "phone");
                if (phone == null || phone.isBlank() || Accounts.str(invite, "dynamicLink") == null) {
                    return StandInServer.status(400, "an invite needs a phone number and a link");
                }
                JsonObject target = new JsonObject();
                target.addProperty("name", phone);
                target.addProperty("phoneNumber", phone);
                target.add("photoKey", new JsonObject());
                target.addProperty("username", phone);
                targets.add(target);
            }
            list(account, "invites").addAll(invites);
            JsonObject done = new JsonObject();
            done.addProperty("action", "INVITE_FRIEND");
            done.addProperty("timestamp", System.currentTimeMillis());
            done.add("targetUsers", targets);
            Wallet.prepend(account, "history", done);
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "users/roadmap", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray levels = levels(s, account);
            JsonObject user = ranked(s, account);
            user.addProperty("unusedCoins", coins(account, "coins"));
            JsonObject body = new JsonObject();
            body.add("user", user);
            body.add("levels", levels);
            return StandInServer.ok(body);
        });
        s.on("GET", "users/ranking", call -> {
            if (s.accounts.signedIn(call) == null) return StandInServer.status(401, "not signed in");
            JsonArray ranking = new JsonArray();
            for (JsonObject account : ordered(s)) ranking.add(ranked(s, account));
            return StandInServer.ok(ranking);
        });
        s.on("GET", "users/activity", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            int page = Integer.parseInt(call.query.getOrDefault("page", "0"));
            int size = Integer.parseInt(call.query.getOrDefault("size", "10"));
            List<JsonElement> all = new ArrayList<>();
            list(account, "history").forEach(all::add);
            all.sort(Comparator.comparingLong((JsonElement e) -> e.getAsJsonObject().get("timestamp").getAsLong()).reversed());
            JsonArray content = new JsonArray();
            for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
                // Each event as the app's Event reads it, from its seeded record.
                JsonObject entry = all.get(i).getAsJsonObject().deepCopy();
                JsonObject record = entry.has("event") ? Events.find(s, entry.getAsJsonObject("event").get("id").getAsLong()) : null;
                if (record != null) entry.add("event", Events.event(s, record, account));
                content.add(entry);
            }
            JsonObject history = new JsonObject();
            history.add("content", content);
            history.addProperty("totalElements", all.size());
            history.addProperty("totalPages", (all.size() + size - 1) / size);
            history.addProperty("numberOfElements", content.size());
            history.addProperty("size", size);
            history.addProperty("empty", content.isEmpty());
            history.addProperty("number", page);
            // The events gone to, counted by their experiences.
            Map<String, Integer> byExperience = new LinkedHashMap<>();
            int events = 0;
            for (JsonElement e : all) {
                JsonElement event = e.getAsJsonObject().get("event");
                if (!"BUY_PACKAGE".equals(Accounts.str(e, "action")) || event == null) continue;
                events++;
                JsonObject record = Events.find(s, event.getAsJsonObject().get("id").getAsLong());
                for (JsonElement id : record == null ? new JsonArray() : record.getAsJsonArray("experiences")) {
                    byExperience.merge(Users.experience(s, id.getAsInt()).get("name").getAsString(), 1, Integer::sum);
                }
            }
            JsonArray experiences = new JsonArray();
            byExperience.forEach((name, count) -> {
                JsonObject experience = new JsonObject();
                experience.addProperty("name", name);
                experience.addProperty("index", count);
                experiences.add(experience);
            });
            JsonObject body = new JsonObject();
            body.addProperty("totalEvents", events);
            body.add("experiences", experiences);
            body.add("history", history);
            return StandInServer.ok(body);
        });
    }

    /** The account's list [name], made empty when it has none. */
    static JsonArray list(JsonObject account, String name) {
        if (!account.has(name)) account.add(name, new JsonArray());
        return account.getAsJsonArray(name);
    }

    static long coins(JsonObject account, String name) {
        return account.has(name) ? account.get(name).getAsLong() : 0;
    }

    /** All it ever earned (as Coins keeps it), else its balance. */
    static long totalCoins(JsonObject account) {
        return account.has("coinsEarned") ? coins(account, "coinsEarned") : coins(account, "coins");
    }

    /** Whether the account's history holds a ticket bought for the event [eventId]. */
    static boolean bought(JsonObject account, String eventId) {
        for (JsonElement e : list(account, "history")) {
            JsonElement event = e.getAsJsonObject().get("event");
            if ("BUY_PACKAGE".equals(Accounts.str(e, "action")) && event != null && eventId.equals(Accounts.str(event, "id"))) return true;
        }
        return false;
    }

    /**
     * The seeded levels with this account's progress: each thing in its history is a step; a level is completed
     * when its steps are done, the first one not completed is in progress, the rest are locked.
     */
    static JsonArray levels(StandInServer s, JsonObject account) {
        int steps = list(account, "history").size();
        JsonArray levels = new JsonArray();
        boolean reached = false;
        for (JsonElement seeded : s.list("levels")) {
            JsonObject level = seeded.getAsJsonObject().deepCopy();
            int total = level.get("totalSteps").getAsInt();
            int done = reached ? 0 : Math.min(steps, total);
            steps -= done;
            level.addProperty("completedSteps", done);
            level.addProperty("status", reached ? "LOCKED" : done == total ? "COMPLETED" : "IN_PROGRESS");
            reached |= done < total;
            levels.add(level);
        }
        return levels;
    }

    /** The level the account is at: the one in progress, or the last when all are completed. */
    static int level(StandInServer s, JsonObject account) {
        int level = 0;
        for (JsonElement l : levels(s, account)) {
            level = l.getAsJsonObject().get("levelNumber").getAsInt();
            if (!"COMPLETED".equals(Accounts.str(l, "status"))) break;
        }
        return level;
    }

    /** Every confirmed account, the most coins first, then the highest level, then by phone number. */
    static List<JsonObject> ordered(StandInServer s) {
        List<JsonObject> accounts = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : s.state.getAsJsonObject("accounts").entrySet()) {
            if ("CONFIRMED".equals(Accounts.str(e.getValue(), "status"))) accounts.add(e.getValue().getAsJsonObject());
        }
        accounts.sort(Comparator.comparingLong(Social::totalCoins).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject a) -> level(s, a)).reversed())
                .thenComparing(a -> Accounts.str(a, "phoneNumber")));
        return accounts;
    }

    /** The account as the ranking shows it (RankedUser), its rank its place in [ordered]. */
    static JsonObject ranked(StandInServer s, JsonObject account) {
        int level = level(s, account);
        JsonObject user = new JsonObject();
        user.add("id", account.get("username"));
        user.add("name", account.get("name"));
        user.add("photoKey", account.has("photoKey") ? account.get("photoKey") : new JsonObject());
        JsonElement location = account.get("location");
        user.add("city", location == null ? JsonNull.INSTANCE : location.getAsJsonObject().get("city"));
        user.add("country", location == null ? JsonNull.INSTANCE : location.getAsJsonObject().get("country"));
        user.addProperty("level", level);
        user.addProperty("totalCoins", totalCoins(account));
        user.addProperty("rank", ordered(s).indexOf(account) + 1);
        JsonElement title = JsonNull.INSTANCE;
        for (JsonElement rank : s.list("ranks")) {
            if (rank.getAsJsonObject().get("startLevel").getAsInt() <= level) title = rank;
        }
        user.add("rankTitle", title);
        return user;
    }
}
