// Stand-in backend (see StandInServer): users/notifications/trigger, where the app reports on a
// signed-in account the usage-time gift it earned (RESEARCH_GIFT: given once per account, later
// reports change nothing) and a referral code's status (REFERRAL_CODE with its code: ACCEPTED at
// sign-up, SHARED from the profile), each kept on the account.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AppWide {

    private AppWide() {
    }

    static void register(StandInServer s) {
        s.on("POST", "users/notifications/trigger", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject trigger = call.body.getAsJsonObject();
            String key = trigger.get("notificationKey").getAsString();
            if (key.equals("RESEARCH_GIFT")) {
                if (!account.has("gifts")) account.add("gifts", new JsonArray());
                JsonObject gift = new JsonObject();
                gift.addProperty("notificationKey", key);
                gift.addProperty("given", System.currentTimeMillis());
                if (account.getAsJsonArray("gifts").isEmpty()) account.getAsJsonArray("gifts").add(gift);
            } else if (key.equals("REFERRAL_CODE")) {
                JsonElement details = trigger.get("details");
                if (details == null || !details.isJsonObject()) return StandInServer.status(400, "no referral details");
                if (!account.has("referrals")) account.add("referrals", new JsonArray());
                account.getAsJsonArray("referrals").add(details);
            } else {
                return StandInServer.status(400, "no notification " + key);
            }
            return new StandInServer.Reply(200, null);
        });
    }
}
