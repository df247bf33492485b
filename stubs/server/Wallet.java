// Stand-in backend (see StandInServer): the wallet of an account. Paid orders are kept on the
// account under "purchases", newest first, in the shape of the app's WalletOrder (orderNo, boughtBy,
// boughtById, purchaseTime, events: the seeded event with its paid tickets under "packages", each
// with its own packageCode for the QR code). Invoice requests are kept per order ("invoices"), the
// account's actions for the history feed under "history" (the app's UserHistory).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public final class Wallet {

    private Wallet() {
    }

    static void register(StandInServer s) {
        s.on("GET", "users/purchases", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray orders = list(account, "purchases");
            return StandInServer.ok(call.query.containsKey("page") ? page(orders, call) : orders);
        });
        s.on("GET", "users/history", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            return StandInServer.ok(page(list(account, "history"), call));
        });
        s.on("POST", "users/invoices", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject invoice = call.body.getAsJsonObject();
            if (order(account, Accounts.str(invoice, "orderNo")) == null) return StandInServer.status(404, "no such order");
            String[] fields = "individualInvoice".equals(Accounts.str(invoice, "type"))
                    ? new String[]{"firstName", "lastName", "address", "idNumber"}
                    : new String[]{"companyName", "cifNumber", "companyAddress", "registrationNumber", "iban", "administratorName"};
            for (String field : fields) {
                String value = Accounts.str(invoice, field);
                if (value == null || value.isBlank()) return StandInServer.status(400, "no " + field);
            }
            if (!account.has("invoices")) account.add("invoices", new JsonObject());
            account.getAsJsonObject("invoices").add(Accounts.str(invoice, "orderNo"), invoice);
            return StandInServer.ok(new JsonObject());
        });
        s.on("PUT", "users/event-participation", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            long id = call.body.getAsJsonObject().get("participationId").getAsLong();
            for (JsonElement order : list(account, "purchases")) {
                for (JsonElement event : order.getAsJsonObject().getAsJsonArray("events")) {
                    for (JsonElement ticket : event.getAsJsonObject().getAsJsonArray("packages")) {
                        if (ticket.getAsJsonObject().get("participationId").getAsLong() != id) continue;
                        ticket.getAsJsonObject().add("date", call.body.getAsJsonObject().get("participationDate"));
                        ticket.getAsJsonObject().add("status", call.body.getAsJsonObject().get("status"));
                        return StandInServer.ok(new JsonObject());
                    }
                }
            }
            return StandInServer.status(404, "no such ticket");
        });
    }

    /**
     * Adds a paid order [orderNo] of [tickets] (the bag's tickets, as users/cart/add made them) to
     * [account]'s purchases: the tickets leave the bag, each gets a code and a participation id,
     * the history records the purchase, and the tickets' bonus coins are credited. Returns the order.
     */
    public static JsonObject addPaidOrder(StandInServer s, JsonObject account, String orderNo, JsonArray tickets) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.add("boughtBy", account.get("name"));
        order.add("boughtById", account.get("username"));
        order.addProperty("purchaseTime", System.currentTimeMillis());
        JsonArray events = new JsonArray();
        int bonus = 0;
        for (JsonElement each : tickets) {
            JsonObject ticket = each.getAsJsonObject().deepCopy();
            long eventId = ticket.getAsJsonObject("event").get("id").getAsLong();
            JsonObject event = null;
            for (JsonElement e : events) if (e.getAsJsonObject().get("id").getAsLong() == eventId) event = e.getAsJsonObject();
            if (event == null) {
                event = Events.event(s, Users.findPackage(s, ticket.get("id").getAsLong())[0], account);
                event.add("packages", new JsonArray());
                events.add(event);
            }
            ticket.addProperty("status", "PAID");
            ticket.add("eventName", event.get("name"));
            JsonObject holder = ticket.has("buyFor") ? ticket.getAsJsonObject("buyFor") : new JsonObject();
            ticket.add("boughtFor", holder.has("name") ? holder.get("name") : account.get("name"));
            // An id only for a ticket bought for someone else (the chat lists the buyer's own tickets).
            boolean other = holder.has("phone") && !holder.get("phone").equals(account.get("username"));
            if (other) ticket.add("boughtForId", holder.get("phone"));
            ticket.add("phone", other ? holder.get("phone") : account.get("username"));
            ticket.addProperty("packageCode", UUID.randomUUID().toString().substring(0, 13).toUpperCase());
            ticket.addProperty("participationId", Math.abs(UUID.randomUUID().getMostSignificantBits() % 1_000_000_000L));
            event.getAsJsonArray("packages").add(ticket);
            bonus += ticket.has("bonus") ? ticket.get("bonus").getAsInt() : 0;
            list(account, "bag").remove(each);
        }
        order.add("events", events);
        prepend(account, "purchases", order);
        for (JsonElement event : events) {
            JsonObject entry = new JsonObject();
            entry.addProperty("action", "BUY_PACKAGE");
            entry.addProperty("timestamp", System.currentTimeMillis());
            JsonObject brief = event.getAsJsonObject().deepCopy();
            brief.remove("packages");
            entry.add("event", brief);
            entry.add("eventPackage", event.getAsJsonObject().getAsJsonArray("packages").get(0));
            JsonObject user = new JsonObject(); // who did it, as the app's history User reads it
            for (String field : new String[]{"name", "phoneNumber", "photoKey", "username"}) user.add(field, account.get(field));
            entry.add("user", user);
            prepend(account, "history", entry);
            JsonObject purchase = new JsonObject();
            purchase.add("eventId", brief.get("id"));
            purchase.add("name", brief.get("name"));
            purchase.add("url", brief.get("photoUrl"));
            purchase.addProperty("noOfTickets", event.getAsJsonObject().getAsJsonArray("packages").size());
            purchase.addProperty("coinsReward", bonus);
            purchase.addProperty("purchaseTime", System.currentTimeMillis());
            JsonObject wrapper = new JsonObject();
            wrapper.add("purchase", purchase);
            Coins.record(account, bonus, wrapper);
            bonus = 0;
        }
        return order;
    }

    /** The bag's tickets with these [uuids], or null when one is not in the bag. */
    static JsonArray bagTickets(JsonObject account, JsonArray uuids) {
        JsonArray found = new JsonArray();
        for (JsonElement uuid : uuids) {
            JsonElement match = null;
            for (JsonElement ticket : list(account, "bag")) {
                if (ticket.getAsJsonObject().get("uuid").equals(uuid)) match = ticket;
            }
            if (match == null) return null;
            found.add(match);
        }
        return found;
    }

    static double price(JsonArray tickets) {
        double price = 0;
        for (JsonElement ticket : tickets) price += ticket.getAsJsonObject().get("price").getAsDouble();
        return price;
    }

    static JsonObject order(JsonObject account, String orderNo) {
        for (JsonElement order : list(account, "purchases")) {
            if (order.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) return order.getAsJsonObject();
        }
        return null;
    }

    /** The page ?page= (from 0) of ?size= [items], as the app's paged lists (content, totalElements, ...) read it. */
    static JsonObject page(JsonArray items, StandInServer.Call call) {
        int page = Integer.parseInt(call.query.getOrDefault("page", "0"));
        int size = Integer.parseInt(call.query.getOrDefault("size", "20"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) content.add(items.get(i));
        JsonObject body = new JsonObject();
        body.add("content", content);
        body.addProperty("totalElements", items.size());
        body.addProperty("totalPages", (items.size() + size - 1) / size);
        body.addProperty("numberOfElements", content.size());
        body.addProperty("size", size);
        body.addProperty("empty", content.size() == 0);
        body.addProperty("number", page);
        return body;
    }

    /** Puts [item] first in [account]'s list [name]. */
    static void prepend(JsonObject account, String name, JsonElement item) {
        JsonArray items = new JsonArray();
        items.add(item);
        items.addAll(list(account, name));
        account.add(name, items);
    }

    static JsonArray list(JsonObject account, String name) {
        if (!account.has(name)) account.add(name, new JsonArray());
        return account.getAsJsonArray(name);
    }
}
