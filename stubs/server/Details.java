// Stand-in backend (see StandInServer): what an event's details screen asks for beyond the event
// itself, and the account's reviews and notifications. Health terms and videos come from the event's
// record in seed.json; similar events are the other events that share a genre with it. Reviews are
// kept per event ("reviews"), newest first, each with the questions the account answered (seed.json
// "reviewQuestions"); an event is the account's to rate once one of its tickets is COMPLETED (the
// venue scanned it: attend()) and until it has rated it, and rating it earns "reviewCoins" coins. The
// event's rating summary (eventReview, rating) is counted from its reviews. Favourite packages, claimed
// referrals and the notification history ("notifications", newest first) are kept on the accounts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Details {

    private final StandInServer s;

    Details(StandInServer s) {
        this.s = s;
        if (!s.state.has("reviews")) s.state.add("reviews", new JsonObject());
        s.on("GET", "events/{eventId}/health-terms", call -> {
            JsonObject record = Events.find(s, Long.parseLong(call.params.get("eventId")));
            if (record == null || !record.has("healthTerms")) return StandInServer.status(404, "no health terms");
            return StandInServer.ok(record.get("healthTerms"));
        });
        s.on("GET", "events/similar/{eventId}", call -> {
            JsonObject record = Events.find(s, Long.parseLong(call.params.get("eventId")));
            if (record == null) return StandInServer.status(404, "no event " + call.params.get("eventId"));
            JsonObject account = s.accounts.signedIn(call);
            JsonArray similar = new JsonArray();
            for (JsonElement other : s.list("events")) {
                if (other != record && shareGenre(record, other.getAsJsonObject())) {
                    similar.add(Events.event(s, other.getAsJsonObject(), account));
                }
            }
            return StandInServer.ok(Wallet.page(similar, call));
        });
        s.on("POST", "users/favorite/packages", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonElement packageId = call.body.getAsJsonObject().get("packageId");
            JsonObject[] found = Users.findPackage(s, packageId.getAsLong());
            if (found == null || found[0].get("id").getAsLong() != call.body.getAsJsonObject().get("eventId").getAsLong()) {
                return StandInServer.status(404, "no such package of this event");
            }
            JsonArray favorites = Wallet.list(account, "favoritePackages");
            favorites.remove(packageId);
            if (call.body.getAsJsonObject().get("follow").getAsBoolean()) {
                // A favourite package puts its event on the wishlist too.
                favorites.add(packageId);
                if (!Events.favoriteEvents(account).contains(found[0].get("id"))) Events.favoriteEvents(account).add(found[0].get("id"));
            }
            return StandInServer.ok(new JsonObject());
        });
        s.on("POST", "users/referral/claim", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String code = Accounts.str(call.body, "referral");
            JsonObject referrer = null;
            for (JsonElement other : s.state.getAsJsonObject("accounts").asMap().values()) {
                if (code != null && code.equals(Accounts.str(other, "referralCode"))) referrer = other.getAsJsonObject();
            }
            if (referrer == null) return StandInServer.status(404, "no such referral code");
            if (referrer == account) return StandInServer.status(400, "own referral code");
            JsonObject record = Events.find(s, call.body.getAsJsonObject().get("eventId").getAsLong());
            if (record == null) return StandInServer.status(404, "no such event");
            for (JsonElement claim : Wallet.list(referrer, "referralClaims")) {
                if (claim.getAsJsonObject().get("by").equals(account.get("username"))
                        && claim.getAsJsonObject().get("eventId").equals(record.get("id"))) {
                    return StandInServer.status(409, "already claimed");
                }
            }
            JsonObject claim = new JsonObject();
            claim.add("by", account.get("username"));
            claim.add("eventId", record.get("id"));
            Wallet.list(referrer, "referralClaims").add(claim);
            int bonus = s.state.get("inviteFriendBonus").getAsInt();
            String text = Accounts.str(account, "name") + " opened your link to " + Accounts.str(record, "name");
            Coins.change(referrer, bonus);
            notify(referrer, text + ": you earned " + bonus + " coins", record);
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "reviews/event/completed", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray ids = new JsonArray();
            for (JsonObject record : toRate(account)) ids.add(record.get("id"));
            return StandInServer.ok(ids);
        });
        s.on("GET", "reviews/event/unrated", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray events = new JsonArray();
            for (JsonObject record : toRate(account)) events.add(completed(record, false));
            return StandInServer.ok(events);
        });
        s.on("GET", "reviews/event/completed/{id}", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject record = rateable(account, Long.parseLong(call.params.get("id")));
            if (record == null) return StandInServer.status(404, "not an event to rate");
            return StandInServer.ok(completed(record, true));
        });
        s.on("POST", "reviews/event/{id}", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject record = rateable(account, Long.parseLong(call.params.get("id")));
            if (record == null) return StandInServer.status(404, "not an event to rate");
            JsonArray entries = call.body.getAsJsonArray();
            int sum = 0;
            int stars = 0;
            String text = "";
            for (JsonElement each : entries) {
                JsonObject entry = each.getAsJsonObject();
                JsonObject question = question(entry.get("eventRatingItemId").getAsInt());
                if (question == null) return StandInServer.status(400, "no question " + entry.get("eventRatingItemId"));
                int score = entry.get("score").getAsInt();
                if (score < 1 || score > 5) return StandInServer.status(400, "a score is from 1 to 5 stars");
                sum += score;
                stars++;
                String input = Accounts.str(entry, "reviewText");
                if (input != null && !input.isBlank()) text = text.isEmpty() ? input : text + "\n" + input;
            }
            if (stars == 0) return StandInServer.status(400, "no stars given");
            JsonArray reviews = reviews(record);
            JsonObject review = new JsonObject();
            review.addProperty("userReviewId", totalReviews() + 1);
            review.add("user", account.get("name"));
            review.add("username", account.get("username"));
            review.addProperty("date", System.currentTimeMillis());
            review.addProperty("reviewText", text);
            review.addProperty("score", Math.round((float) sum / stars));
            review.add("answers", entries);
            JsonArray newestFirst = new JsonArray();
            newestFirst.add(review);
            newestFirst.addAll(reviews);
            s.state.getAsJsonObject("reviews").add(record.get("id").getAsString(), newestFirst);
            int coins = s.state.get("reviewCoins").getAsInt();
            Coins.change(account, coins);
            notify(account, "You earned " + coins + " coins for rating " + Accounts.str(record, "name"), record);
            return StandInServer.ok(null);
        });
        s.on("POST", "reviews/event/{eventId}/paginated", call -> {
            JsonObject record = Events.find(s, Long.parseLong(call.params.get("eventId")));
            if (record == null) return StandInServer.status(404, "no event " + call.params.get("eventId"));
            JsonObject search = call.body.getAsJsonObject();
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement review : reviews(record)) sorted.add(review.getAsJsonObject());
            Comparator<JsonObject> byScore = Comparator.comparingInt(r -> r.get("score").getAsInt());
            switch (search.get("orderBy").getAsString()) {
                case "Most Favorable": sorted.sort(byScore.reversed()); break;
                case "Most Critical": sorted.sort(byScore); break;
                default: break; // "Most Recent": kept newest first
            }
            return StandInServer.ok(summary(sorted, search.get("page").getAsInt(), search.get("size").getAsInt()));
        });
        s.on("GET", "users/notifications/history", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            return StandInServer.ok(Wallet.page(Wallet.list(account, "notifications"), call));
        });
        s.on("GET", "video/{videoId}/config", call -> {
            for (JsonElement record : s.list("events")) {
                for (JsonElement video : record.getAsJsonObject().getAsJsonObject("media").getAsJsonArray("videos")) {
                    if (!Accounts.str(video, "videoUrl").endsWith("/" + call.params.get("videoId"))) continue;
                    JsonArray progressive = new JsonArray();
                    if (video.getAsJsonObject().has("progressive")) {
                        for (JsonElement file : video.getAsJsonObject().getAsJsonArray("progressive")) {
                            JsonObject copy = file.getAsJsonObject().deepCopy();
                            copy.addProperty("url", s.url() + copy.get("url").getAsString());
                            progressive.add(copy);
                        }
                    }
                    JsonObject files = new JsonObject();
                    files.add("progressive", progressive);
                    JsonObject request = new JsonObject();
                    request.add("files", files);
                    JsonObject config = new JsonObject();
                    config.add("request", request);
                    return StandInServer.ok(config);
                }
            }
            return StandInServer.status(404, "no video " + call.params.get("videoId"));
        });
    }

    /** Adds to [event] (as Events maps [record] for [account]) its rating and the account's favourite packages. */
    void decorate(JsonObject record, JsonObject event, JsonObject account) {
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement review : reviews(record)) reviews.add(review.getAsJsonObject());
        if (!reviews.isEmpty()) {
            JsonObject summary = summary(reviews, 0, 5);
            event.add("eventReview", summary);
            event.addProperty("rating", Math.round(summary.get("reviewScore").getAsDouble()));
        }
        JsonArray favorites = account == null ? new JsonArray() : Wallet.list(account, "favoritePackages");
        for (JsonElement ticket : event.getAsJsonArray("packages")) {
            ticket.getAsJsonObject().addProperty("favorite", favorites.contains(ticket.getAsJsonObject().get("id")));
        }
    }

    /**
     * The account went to the event: a paid order of one ticket of its first package, which the
     * venue scanned (status COMPLETED). Returns the order.
     */
    public JsonObject attend(JsonObject account, long eventId) {
        JsonObject record = Events.find(s, eventId);
        JsonObject ticket = record.getAsJsonArray("packages").get(0).getAsJsonObject().deepCopy();
        JsonObject event = new JsonObject();
        event.add("id", record.get("id"));
        event.add("name", record.get("name"));
        ticket.add("event", event);
        JsonArray tickets = new JsonArray();
        tickets.add(ticket);
        JsonObject order = Wallet.addPaidOrder(s, account, "ATTENDED-" + eventId + "-" + account.get("username").getAsString(), tickets);
        for (JsonElement each : order.getAsJsonArray("events")) {
            for (JsonElement paid : each.getAsJsonObject().getAsJsonArray("packages")) {
                paid.getAsJsonObject().addProperty("status", "COMPLETED");
            }
        }
        return order;
    }

    /** Adds a notification of [text] about the event [record] to the account's history, newest first. */
    public void notify(JsonObject account, String text, JsonObject record) {
        JsonObject notification = new JsonObject();
        notification.addProperty("text", text);
        notification.addProperty("eventId", record.get("id").getAsString());
        notification.addProperty("link", "https://app.links.example/eventDetails/?eventId=" + record.get("id").getAsString());
        notification.add("icon", Events.resolve(s, record.getAsJsonObject("photoUrl").get("smallPhotoUrl")));
        notification.addProperty("timestamp", System.currentTimeMillis());
        Wallet.prepend(account, "notifications", notification);
    }

    /** The events the account has a COMPLETED ticket of and has not rated, in the order of its purchases. */
    private List<JsonObject> toRate(JsonObject account) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement order : Wallet.list(account, "purchases")) {
            for (JsonElement event : order.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject record = rateable(account, event.getAsJsonObject().get("id").getAsLong());
                if (record != null && !events.contains(record)) events.add(record);
            }
        }
        return events;
    }

    /** The event [eventId] if the account went to it and has not rated it, else null. */
    private JsonObject rateable(JsonObject account, long eventId) {
        JsonObject record = Events.find(s, eventId);
        if (record == null) return null;
        for (JsonElement review : reviews(record)) {
            if (review.getAsJsonObject().get("username").equals(account.get("username"))) return null;
        }
        for (JsonElement order : Wallet.list(account, "purchases")) {
            for (JsonElement event : order.getAsJsonObject().getAsJsonArray("events")) {
                if (event.getAsJsonObject().get("id").getAsLong() != eventId) continue;
                for (JsonElement ticket : event.getAsJsonObject().getAsJsonArray("packages")) {
                    if ("COMPLETED".equals(Accounts.str(ticket, "status"))) return record;
                }
            }
        }
        return null;
    }

    /** The event as the app's UnratedEvent reads it, or with its questions as its EventCompletedReview. */
    private JsonObject completed(JsonObject record, boolean withQuestions) {
        JsonObject event = Events.event(s, record, null);
        JsonObject body = new JsonObject();
        for (String field : new String[]{"name", "address", "city", "mainExperience", "startDate", "endDate", "latitude", "longitude"}) {
            body.add(field, event.get(field));
        }
        body.add("eventId", withQuestions ? new com.google.gson.JsonPrimitive(record.get("id").getAsString()) : record.get("id"));
        body.add("coins", s.state.get("reviewCoins"));
        body.addProperty("status", "COMPLETED");
        if (withQuestions) {
            JsonObject image = new JsonObject();
            image.add("id", record.get("id"));
            image.add("photoUrl", event.get("photoUrl"));
            image.addProperty("version", 1);
            body.add("image", image);
            body.add("questions", s.state.get("reviewQuestions").deepCopy());
        }
        return body;
    }

    private JsonObject question(int id) {
        for (JsonElement question : s.list("reviewQuestions")) {
            if (question.getAsJsonObject().get("id").getAsInt() == id) return question.getAsJsonObject();
        }
        return null;
    }

    private JsonArray reviews(JsonObject record) {
        JsonObject reviews = s.state.getAsJsonObject("reviews");
        String id = record.get("id").getAsString();
        if (!reviews.has(id)) reviews.add(id, new JsonArray());
        return reviews.getAsJsonArray(id);
    }

    private int totalReviews() {
        int total = 0;
        for (JsonElement reviews : s.state.getAsJsonObject("reviews").asMap().values()) total += reviews.getAsJsonArray().size();
        return total;
    }

    /** The app's EventReview: the page [page] of [size] of [reviews], with the score and counts of all of them. */
    private static JsonObject summary(List<JsonObject> reviews, int page, int size) {
        int[] perStar = new int[6];
        int sum = 0;
        for (JsonObject review : reviews) {
            perStar[review.get("score").getAsInt()]++;
            sum += review.get("score").getAsInt();
        }
        JsonObject counts = new JsonObject();
        for (int star = 1; star <= 5; star++) counts.addProperty(String.valueOf(star), perStar[star]);
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(reviews.size(), (page + 1) * size); i++) {
            JsonObject review = reviews.get(i).deepCopy();
            review.remove("answers");
            review.remove("username");
            content.add(review);
        }
        JsonObject body = new JsonObject();
        body.addProperty("numberOfElements", content.size());
        body.add("numberOfReviewsPerStart", counts);
        body.addProperty("reviewScore", reviews.isEmpty() ? 0.0 : (double) sum / reviews.size());
        body.addProperty("size", size);
        body.addProperty("totalElements", reviews.size());
        body.addProperty("totalPages", (reviews.size() + size - 1) / size);
        body.add("userReviews", content);
        return body;
    }

    private static boolean shareGenre(JsonObject record, JsonObject other) {
        for (JsonElement genre : record.getAsJsonArray("experiences")) {
            if (other.getAsJsonArray("experiences").contains(genre)) return true;
        }
        return false;
    }
}
