// Stand-in backend (see StandInServer): the chat's routes and Firebase Cloud Messaging's send API.
// users/chat/auth answers a custom token (a JWT whose "uid" claim is the account's user name) that
// the app signs in to Firebase Auth with; users/chat/user and users/chat/order/{orderNo} answer the
// paid tickets of the account's orders (the wallet's "purchases") as the app's ChatPackageInfo, with
// the event's vendor. users/notifications/{vendorId}/tokens answers the vendor's device tokens
// (seed.json "vendorDevices") and an access token for the send API, which refuses any other token
// and keeps each message it accepts in sent, where a test reads it; nothing is delivered. For a paid
// order it opens the chat in the Firestore stand-in, as the backend does (openChannels).
package server;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Chat {

    /** The messages the send API accepted, oldest first. */
    public final List<JsonObject> sent = new ArrayList<>();
    private final Map<String, Long> accessTokens = new HashMap<>(); // token -> expiry

    Chat(StandInServer s) {
        s.on("GET", "users/chat/auth", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String uid = account.get("username").getAsString();
            JsonObject claims = new JsonObject();
            claims.addProperty("uid", uid);
            claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
            JsonObject body = new JsonObject();
            body.addProperty("userId", uid);
            body.addProperty("token", base64("{\"alg\":\"none\"}") + "." + base64(claims.toString()) + "." + base64(UUID.randomUUID().toString()));
            return StandInServer.ok(body);
        });
        s.on("GET", "users/chat/user", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray packages = new JsonArray();
            for (JsonElement order : Wallet.list(account, "purchases")) packages.addAll(packages(s, account, order.getAsJsonObject()));
            return StandInServer.ok(packages);
        });
        s.on("GET", "users/chat/order/{orderNo}", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject order = Wallet.order(account, call.params.get("orderNo"));
            if (order == null) return StandInServer.status(404, "no such order");
            return StandInServer.ok(packages(s, account, order));
        });
        s.on("GET", "users/notifications/{vendorId}/tokens", call -> {
            if (s.accounts.signedIn(call) == null) return StandInServer.status(401, "not signed in");
            JsonElement devices = s.state.getAsJsonObject("vendorDevices").get(call.params.get("vendorId"));
            if (devices == null) return StandInServer.status(404, "no such vendor");
            String token = UUID.randomUUID().toString();
            long expiry = System.currentTimeMillis() + 3600_000L;
            accessTokens.put(token, expiry);
            JsonObject body = new JsonObject();
            body.add("firebaseUserToken", devices);
            body.addProperty("firebaseAccessToken", token);
            body.addProperty("firebaseAccessTokenExpiryTimestamp", expiry);
            return StandInServer.ok(body);
        });
        s.on("POST", "fcm/v1/projects/{project}/messages:send", call -> {
            String header = String.valueOf(call.header("Authorization"));
            Long expiry = accessTokens.get(header.replaceFirst("^Bearer ", ""));
            if (expiry == null || expiry < System.currentTimeMillis()) return StandInServer.status(401, "not authorized");
            JsonObject message = call.body.getAsJsonObject().getAsJsonObject("message");
            if (Accounts.str(message, "token") == null) return StandInServer.status(400, "no device token");
            message.addProperty("project", call.params.get("project"));
            sent.add(message);
            JsonObject body = new JsonObject();
            body.addProperty("name", "projects/" + call.params.get("project") + "/messages/" + sent.size());
            return StandInServer.ok(body);
        });
    }

    /**
     * A paid [order]'s chat, as the chat reads it: a channel in "channels" for each vendor of the order
     * (the account's chat user, the vendor, the order number), opened by the vendor's booking message
     * with the order's tickets of that vendor.
     */
    static void openChannels(JsonObject account, JsonObject order) {
        Map<String, JsonObject> vendors = new LinkedHashMap<>();
        Map<String, List<Map<String, Object>>> tickets = new LinkedHashMap<>();
        for (JsonElement each : order.getAsJsonArray("events")) {
            JsonObject event = each.getAsJsonObject();
            String vendorId = event.get("vendorId").getAsString();
            vendors.put(vendorId, event);
            for (JsonElement ticket : event.getAsJsonArray("packages")) {
                JsonObject t = ticket.getAsJsonObject();
                Map<String, Object> data = new HashMap<>();
                data.put("address", event.has("address") ? event.get("address").getAsString() : "");
                data.put("packageId", t.get("id").getAsLong());
                data.put("packageName", t.get("name").getAsString());
                data.put("participationDate", t.has("date") ? t.get("date").getAsLong() : 0L);
                data.put("participationId", t.get("participationId").getAsLong());
                data.put("state", t.get("status").getAsString());
                tickets.computeIfAbsent(vendorId, k -> new ArrayList<>()).add(data);
            }
        }
        for (Map.Entry<String, JsonObject> vendor : vendors.entrySet()) {
            DocumentReference channel = FirebaseFirestore.getInstance().collection("channels").document();
            channel.set(Map.of("userId", account.get("username").getAsString(), "vendorId", vendor.getKey(),
                    "orderNo", order.get("orderNo").getAsString(), "status", Map.of(), "created", Timestamp.now()));
            channel.collection("messages").add(Map.of("type", "DATA", "senderID", vendor.getKey(),
                    "senderName", vendor.getValue().get("vendorName").getAsString(), "created", Timestamp.now(),
                    "content", Map.of("packages", tickets.get(vendor.getKey())), "isFirstMessage", true));
        }
    }

    /** The tickets of [order] as the app's ChatPackageInfo: the event (with its vendor) and the ticket. */
    private static JsonArray packages(StandInServer s, JsonObject account, JsonObject order) {
        JsonArray packages = new JsonArray();
        for (JsonElement each : order.getAsJsonArray("events")) {
            JsonObject event = Events.event(s, Events.find(s, each.getAsJsonObject().get("id").getAsLong()), account);
            event.remove("packages");
            for (JsonElement ticket : each.getAsJsonObject().getAsJsonArray("packages")) {
                JsonObject info = new JsonObject();
                info.add("vendorId", event.get("vendorId"));
                info.add("vendorName", event.get("vendorName"));
                info.add("participationId", ticket.getAsJsonObject().get("participationId"));
                info.add("status", ticket.getAsJsonObject().get("status"));
                info.add("participationDate", ticket.getAsJsonObject().get("date"));
                info.add("packageDetails", ticket);
                info.add("event", event);
                info.add("userFullName", account.get("name"));
                packages.add(info);
            }
        }
        return packages;
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
