// Stand-in backend (see StandInServer): the Profile tab's users/* routes for the signed-in account.
// Profile photos (each upload keeps its three sizes under new keys, and a key is served back as a
// signed URL that expires), e-mail confirmation codes (kept here for the tests to read; no mail
// is sent), notification settings and the notifications config, billing addresses, experience
// suggestions, shared referrals and the deletion of the account or of its profile data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class Profile {

    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] ADDRESS_FIELDS = {"firstName", "lastName", "email", "phone", "city", "postcode", "address"};
    public long signedUrlTtlMillis = 10 * 60 * 1000;
    private final StandInServer server;
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>(); // key -> JPEG bytes
    private final Map<String, String[]> signatures = new ConcurrentHashMap<>(); // signature -> key, expiry
    /** How often each key was asked for a signed URL (GET users/profile/photo?key=), known or not. */
    public final Map<String, Integer> signingsAsked = new ConcurrentHashMap<>();
    private final Map<String, String[]> emailCodes = new ConcurrentHashMap<>(); // phone -> email, code
    private final java.util.Random random = new java.util.Random();
    private int nextAddressId = 1;

    Profile(StandInServer s) {
        this.server = s;
        s.on("POST", "users/profile/photo", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            Map<String, byte[]> parts = multipart(call);
            JsonObject keys = new JsonObject();
            for (String size : new String[]{"small", "medium", "large"}) {
                byte[] photo = parts.get(size);
                if (photo == null || photo.length == 0) return StandInServer.status(400, "no " + size + " photo");
                String key = account.get("username").getAsString() + "/" + size + "-" + UUID.randomUUID() + ".jpeg";
                photos.put(key, photo);
                keys.addProperty(size + "PhotoKey", key);
            }
            return StandInServer.ok(keys);
        });
        s.on("GET", "users/profile/photo", call -> {
            if (s.accounts.signedIn(call) == null) return StandInServer.status(401, "not signed in");
            String key = call.query.get("key");
            if (key != null) signingsAsked.merge(key, 1, Integer::sum);
            if (key == null || !photos.containsKey(key)) return StandInServer.status(404, "no photo " + key);
            String signature = UUID.randomUUID().toString();
            signatures.put(signature, new String[]{key, String.valueOf(System.currentTimeMillis() + signedUrlTtlMillis)});
            JsonObject body = new JsonObject();
            body.addProperty("signedUrl", s.url() + "photos/" + signature + ".jpeg");
            return StandInServer.ok(body);
        });
        s.on("GET", "photos/{signature}.jpeg", call -> {
            String[] signed = signatures.get(call.params.get("signature"));
            if (signed == null || Long.parseLong(signed[1]) < System.currentTimeMillis()) {
                return StandInServer.status(403, "signature not valid");
            }
            return StandInServer.bytes("image/jpeg", photos.get(signed[0]));
        });
        s.on("POST", "users/account/email/confirmation/send-code", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String email = Accounts.str(call.body, "email");
            if (email == null || !email.equals(Accounts.str(account, "email"))) {
                return StandInServer.status(400, "not the account's e-mail address");
            }
            emailCodes.put(account.get("phoneNumber").getAsString(), new String[]{email, String.format("%06d", random.nextInt(1_000_000))});
            return StandInServer.ok(new JsonObject());
        });
        s.on("POST", "users/account/email/confirmation/validate-code", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String phone = account.get("phoneNumber").getAsString();
            String[] sent = emailCodes.get(phone);
            boolean valid = sent != null && sent[0].equals(Accounts.str(call.body, "email"))
                    && sent[0].equals(Accounts.str(account, "email")) && sent[1].equals(Accounts.str(call.body, "code"));
            if (valid) {
                emailCodes.remove(phone);
                account.addProperty("emailVerified", true);
            }
            JsonObject body = new JsonObject();
            body.addProperty("valid", valid);
            return StandInServer.ok(body);
        });
        s.on("GET", "users/notifications/config", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject config = new JsonObject();
            config.addProperty("notificationsEnabled", !account.has("notificationsEnabled") || account.get("notificationsEnabled").getAsBoolean());
            config.add("numberOfMinutesSpentInApp", s.state.get("numberOfMinutesSpentInApp"));
            config.add("inviteFriendBonus", s.state.get("inviteFriendBonus"));
            return StandInServer.ok(config);
        });
        s.on("POST", "users/notifications/config", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            account.addProperty("notificationsEnabled", call.body.getAsJsonObject().get("notificationsEnabled").getAsBoolean());
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "users/favorite/notifications", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray settings = new JsonArray();
            for (JsonElement setting : s.list("notificationSettings")) {
                JsonObject copy = setting.getAsJsonObject().deepCopy();
                copy.addProperty("active", activeNotifications(account).contains(copy.get("id")));
                settings.add(copy);
            }
            return StandInServer.ok(settings);
        });
        s.on("POST", "users/favorite/notifications", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray known = new JsonArray();
            for (JsonElement setting : s.list("notificationSettings")) known.add(setting.getAsJsonObject().get("id"));
            for (JsonElement id : call.body.getAsJsonArray()) {
                if (!known.contains(id)) return StandInServer.status(404, "no notification setting " + id);
            }
            account.add("activeNotifications", call.body);
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "users/billing-address/all", call -> {
            JsonObject account = s.accounts.signedIn(call);
            return account == null ? StandInServer.status(401, "not signed in") : StandInServer.ok(addresses(account));
        });
        s.on("POST", "users/billing-address", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String missing = missingField(call.body);
            if (missing != null) return StandInServer.status(400, missing + " is required");
            JsonObject address = call.body.getAsJsonObject().deepCopy();
            address.addProperty("id", nextAddressId++);
            // An account's first address is its main one.
            if (addresses(account).isEmpty()) address.addProperty("main", true);
            if (address.get("main").getAsBoolean()) clearMain(account);
            addresses(account).add(address);
            return StandInServer.ok(new JsonObject());
        });
        s.on("PUT", "users/billing-address/{addressId}", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            int index = addressIndex(account, call.params.get("addressId"));
            if (index < 0) return StandInServer.status(404, "no address " + call.params.get("addressId"));
            String missing = missingField(call.body);
            if (missing != null) return StandInServer.status(400, missing + " is required");
            JsonObject address = call.body.getAsJsonObject().deepCopy();
            address.addProperty("id", Integer.parseInt(call.params.get("addressId")));
            // The main address stays main; another one becomes main when it says so.
            boolean wasMain = addresses(account).get(index).getAsJsonObject().get("main").getAsBoolean();
            if (address.get("main").getAsBoolean()) clearMain(account);
            address.addProperty("main", wasMain || address.get("main").getAsBoolean());
            addresses(account).set(index, address);
            return StandInServer.ok(new JsonObject());
        });
        s.on("DELETE", "users/billing-address/{addressId}", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            int index = addressIndex(account, call.params.get("addressId"));
            if (index < 0) return StandInServer.status(404, "no address " + call.params.get("addressId"));
            if (addresses(account).get(index).getAsJsonObject().get("main").getAsBoolean()) {
                return StandInServer.status(409, "the main address can't be deleted");
            }
            addresses(account).remove(index);
            return StandInServer.ok(new JsonObject());
        });
        s.on("POST", "users/suggestion", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String description = Accounts.str(call.body, "description");
            if (Users.experience(s, call.body.getAsJsonObject().get("experienceTypeId").getAsInt()) == null) {
                return StandInServer.status(404, "no such experience type");
            }
            if (description == null || description.isBlank()) return StandInServer.status(400, "no description");
            list(account, "suggestions").add(call.body);
            return StandInServer.ok(new JsonObject());
        });
        s.on("POST", "users/referral/share", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            list(account, "referralShares").add(call.body);
            return StandInServer.ok(new JsonObject());
        });
        s.on("DELETE", "users/account-data", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            s.state.getAsJsonObject("accounts").remove(account.get("phoneNumber").getAsString());
            return StandInServer.ok(new JsonObject());
        });
        s.on("DELETE", "users/user-data", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            // What the user told about themselves goes; the account and its sign-in stay.
            for (String field : new String[]{"name", "email", "birthdate", "photoKey", "billingAddresses",
                    "favoriteExperiences", "activeNotifications", "suggestions"}) {
                account.remove(field);
            }
            account.addProperty("emailVerified", false);
            return StandInServer.ok(new JsonObject());
        });
    }

    /** The last e-mail confirmation code sent for the account of [phone] (the stand-in mails none). */
    public String emailCode(String phone) {
        String[] sent = emailCodes.get(phone);
        return sent == null ? null : sent[1];
    }

    /** The bytes stored under a photo key, or null. */
    public byte[] photo(String key) {
        return key == null ? null : photos.get(key);
    }

    private static JsonArray activeNotifications(JsonObject account) {
        return account.has("activeNotifications") ? account.getAsJsonArray("activeNotifications") : new JsonArray();
    }

    static JsonArray list(JsonObject account, String name) {
        if (!account.has(name)) account.add(name, new JsonArray());
        return account.getAsJsonArray(name);
    }

    static JsonArray addresses(JsonObject account) {
        return list(account, "billingAddresses");
    }

    private static void clearMain(JsonObject account) {
        for (JsonElement address : addresses(account)) address.getAsJsonObject().addProperty("main", false);
    }

    private static int addressIndex(JsonObject account, String id) {
        JsonArray all = addresses(account);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("id").getAsString().equals(id)) return i;
        }
        return -1;
    }

    private static String missingField(JsonElement body) {
        for (String field : ADDRESS_FIELDS) {
            String value = Accounts.str(body, field);
            if (value == null || value.isBlank()) return field;
        }
        return EMAIL.matcher(Accounts.str(body, "email")).matches() ? null : "a valid email";
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(StandInServer.Call call) {
        Map<String, byte[]> parts = new ConcurrentHashMap<>();
        String type = String.valueOf(call.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = call.raw;
        int start = indexOf(raw, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(raw, boundary, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(raw, headersStart, Math.max(0, headersEnd - headersStart), StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headersEnd > 0 && headersEnd < next && name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(raw, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
