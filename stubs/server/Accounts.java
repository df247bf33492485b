// Stand-in backend (see StandInServer): accounts keyed by phone number, with their password, status and
// profile, the SMS codes sent to them (kept here for the tests to read; nothing is sent), and the
// tokens that sign them in. Access tokens expire after accessTtlMillis; refresh tokens last
// until they are used or the account logs out. A route that names a phone number refuses one that is
// empty or not a number (400), as the real backend does.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts {

    public long accessTtlMillis = 15 * 60 * 1000;
    private final StandInServer server;
    private final Map<String, String[]> accessTokens = new ConcurrentHashMap<>(); // token -> phone, expiry
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // token -> phone
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // phone -> last code sent
    private final java.util.Random random = new java.util.Random();

    Accounts(StandInServer server) {
        this.server = server;
        if (!server.state.has("accounts")) server.state.add("accounts", new JsonObject());
        onPhone("auth/account-status", call -> {
            JsonObject account = find(str(call.body, "phone"));
            return StandInServer.ok(new JsonPrimitive(account == null ? "UNREGISTERED" : account.get("status").getAsString()));
        });
        onPhone("auth/register", call -> {
            String phone = str(call.body, "phone");
            // Until its phone number is confirmed the account stays unregistered (so account-status
            // says), and the number may be registered again.
            JsonObject existing = find(phone);
            if (phone == null || existing != null && !"UNREGISTERED".equals(existing.get("status").getAsString())) {
                return StandInServer.status(409, "account exists");
            }
            create(phone, str(call.body, "password"), null).addProperty("status", "UNREGISTERED");
            sendCode(phone);
            return StandInServer.ok(new JsonObject());
        });
        onPhone("auth/send-validation-code", call -> {
            if (find(str(call.body, "phone")) == null) return StandInServer.status(404, "no such account");
            sendCode(str(call.body, "phone"));
            return StandInServer.ok(new JsonObject());
        });
        onPhone("auth/validate-phone", call -> {
            JsonObject account = find(str(call.body, "phone"));
            boolean valid = account != null && takeCode(str(call.body, "phone"), str(call.body, "code"));
            if (valid) account.addProperty("status", "CONFIRMED");
            JsonObject body = new JsonObject();
            body.addProperty("valid", valid);
            return StandInServer.ok(body);
        });
        onPhone("auth/forgot-password", call -> {
            if (find(str(call.body, "phone")) == null) return StandInServer.status(404, "no such account");
            sendCode(str(call.body, "phone"));
            return StandInServer.ok(new JsonObject());
        });
        onPhone("auth/validate-forgot-password", call -> {
            JsonObject account = find(str(call.body, "phone"));
            if (account == null || !takeCode(str(call.body, "phone"), str(call.body, "code"))) {
                return StandInServer.status(400, "wrong code");
            }
            account.addProperty("password", str(call.body, "password"));
            account.addProperty("status", "CONFIRMED");
            return StandInServer.ok(new JsonObject());
        });
        onPhone("auth/login", call -> {
            JsonObject account = find(str(call.body, "phone"));
            if (account == null || !account.get("password").getAsString().equals(str(call.body, "password"))) {
                return StandInServer.status(401, "wrong phone number or password");
            }
            // An UNCONFIRMED account signs in, and the app then asks it for an SMS code.
            if ("UNREGISTERED".equals(account.get("status").getAsString())) return StandInServer.status(403, "phone number not confirmed");
            return StandInServer.ok(tokens(account.get("phoneNumber").getAsString()));
        });
        server.on("POST", "auth/change-password", call -> {
            // The account is the one the call's Authorization header signs in, else the body's token's.
            String[] entry = accessTokens.get(String.valueOf(str(call.body, "accessToken")));
            JsonObject account = signedIn(call) != null ? signedIn(call) : entry == null ? null : find(entry[0]);
            if (account == null || !account.get("password").getAsString().equals(str(call.body, "oldPassword"))) {
                return StandInServer.status(401, "wrong password");
            }
            account.addProperty("password", str(call.body, "newPassword"));
            return StandInServer.ok(new JsonObject());
        });
        server.on("POST", "auth/logout", call -> {
            accessTokens.remove(String.valueOf(str(call.body, "accessToken")));
            String header = String.valueOf(call.header("Authorization"));
            if (header.startsWith("Bearer ")) accessTokens.remove(header.substring(7));
            refreshTokens.remove(String.valueOf(str(call.body, "refreshToken")));
            return StandInServer.ok(new JsonObject());
        });
        server.on("PUT", "users/profile", call -> {
            JsonObject account = signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String email = str(call.body, "email");
            if (email != null && !Profile.EMAIL.matcher(email).matches()) return StandInServer.status(400, "not an e-mail address");
            // A new address is unconfirmed until its code comes back (Profile).
            if (email != null && !email.equals(str(account, "email"))) account.addProperty("emailVerified", false);
            for (String field : new String[]{"email", "name", "birthdate", "photoKey"}) {
                if (call.body.getAsJsonObject().has(field)) account.add(field, call.body.getAsJsonObject().get(field));
            }
            return StandInServer.ok(new JsonObject());
        });
        server.on("GET", "users/onboarding", call -> StandInServer.ok(server.state.get("onboardingVersion")));
        server.on("POST", "users/onboarding", call -> {
            JsonObject account = find(call.header("X-UserName"));
            if (account == null) return StandInServer.status(404, "no such user");
            account.add("acceptedOnboarding", call.body);
            return StandInServer.ok(new JsonObject());
        });
        server.on("POST", "auth/refresh-token", call -> {
            String phone = refreshTokens.remove(str(call.body, "refreshToken"));
            // A deleted account's tokens are refused with it.
            return phone == null || find(phone) == null ? StandInServer.status(401, "refresh refused") : StandInServer.ok(tokens(phone));
        });
        server.on("GET", "users/profile", call -> {
            JsonObject account = signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject profile = account.deepCopy();
            profile.remove("password");
            return StandInServer.ok(profile);
        });
        server.on("POST", "users/notifications/token", call -> {
            JsonObject account = signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            account.add("pushToken", call.body);
            return StandInServer.ok(new JsonObject());
        });
    }

    /** A POST route whose body names a phone number: refused (400) when it is empty or not a number. */
    private void onPhone(String path, StandInServer.Route route) {
        server.on("POST", path, call -> isPhoneNumber(str(call.body, "phone")) ? route.handle(call) : StandInServer.status(400, "not a phone number"));
    }

    /** A phone number as the backend takes it: an optional "+" and 1 to 15 digits (E.164), nothing else. */
    static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("\\+?[0-9]{1,15}");
    }

    /** A new account, as registration makes it: the phone number is also its user name. */
    public JsonObject create(String phone, String password, String name) {
        JsonObject account = new JsonObject();
        account.addProperty("phoneNumber", phone);
        account.addProperty("username", phone);
        account.addProperty("password", password);
        account.addProperty("name", name);
        account.addProperty("emailVerified", false);
        account.addProperty("status", "CONFIRMED");
        server.state.getAsJsonObject("accounts").add(phone, account);
        return account;
    }

    /** The last SMS code sent to [phone] (the stand-in sends none): what the user would have received. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void sendCode(String phone) {
        smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
    }

    private boolean takeCode(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    public JsonObject find(String phone) {
        return phone == null ? null : server.state.getAsJsonObject("accounts").getAsJsonObject(phone);
    }

    /** Signs [phone] in: a fresh access and refresh token pair, as the app's TokenResponse reads it. */
    public JsonObject tokens(String phone) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new String[]{phone, String.valueOf(System.currentTimeMillis() + accessTtlMillis)});
        refreshTokens.put(refresh, phone);
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", access);
        body.addProperty("refreshToken", refresh);
        return body;
    }

    /** The account whose unexpired access token the call carries ("Bearer <token>"), else null. */
    public JsonObject signedIn(StandInServer.Call call) {
        String header = call.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        String[] entry = accessTokens.get(header.substring(7));
        if (entry == null || Long.parseLong(entry[1]) < System.currentTimeMillis()) return null;
        JsonObject account = find(entry[0]);
        // The account's language: the one its app last asked for (the locale header).
        if (account != null && call.header("X-LOCALE") != null) account.addProperty("locale", call.header("X-LOCALE"));
        return account;
    }

    static String str(JsonElement body, String name) {
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has(name)) return null;
        JsonElement value = body.getAsJsonObject().get(name);
        return value.isJsonNull() ? null : value.getAsString();
    }
}
