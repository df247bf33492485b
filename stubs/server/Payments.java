// Stand-in for the card processor, which can't be had, and for the backend's users/pay/* card routes
// (see StandInServer). Every card payment has its own order number and a payment page at its formUrl
// (payment/page/{orderNumber}), the page the app opens in its WebView. A payment stays UNPAID until a
// test's own call decides it: markPaid / markFailed. A saved card's charge is answered at once, so a
// test may decide an order number before the charge starts (nextOrderNumber() names it). Once
// decided, the page redirects as a processor does, to payment/success-page or payment/failure-page,
// which send the app on to the redirectUrl it gave with ?success=true|false; users/pay/confirm and
// the charges answer from that state. A paid payment runs its onPaid step once (a card saved, coins
// credited, an order's tickets added to the wallet). Saved cards are kept on the account ("cards",
// as the app's PaymentCard reads them).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Payments {

    public enum State { UNPAID, PAID, FAILED }

    private final StandInServer server;
    private final Map<String, JsonObject> payments = new HashMap<>(); // order number -> payment
    private final Map<String, Runnable> onPaid = new HashMap<>();
    private final Map<String, State> decided = new HashMap<>(); // order number -> a test's decision
    private int next = 1001;
    private String last;

    Payments(StandInServer server) {
        this.server = server;
        server.on("GET", "payment/page/{orderNumber}", call -> page(call.params.get("orderNumber")));
        server.on("GET", "payment/success-page", call -> backToApp(call.query.get("orderNo"), true));
        server.on("GET", "payment/failure-page", call -> backToApp(call.query.get("orderNo"), false));
        server.on("PUT", "users/pay/confirm/{orderNumber}", call -> {
            JsonObject account = server.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject payment = payments.get(call.params.get("orderNumber"));
            if (payment == null || !payment.get("account").equals(account.get("phoneNumber"))) {
                return StandInServer.status(404, "no such order");
            }
            State state = state(payment.get("orderNo").getAsString());
            if (state != State.PAID) return StandInServer.status(402, "payment " + state.name().toLowerCase());
            payment.addProperty("confirmed", true);
            return StandInServer.ok(new JsonObject());
        });
        server.on("GET", "users/coins", call -> {
            JsonObject account = server.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            return StandInServer.ok(new JsonPrimitive(Coins.balance(account)));
        });
        server.on("GET", "users/pay/methods", call -> {
            JsonObject account = server.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            return StandInServer.ok(methods(account));
        });
        server.on("POST", "users/pay/add-card", call -> {
            JsonObject account = server.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            String[] orderNo = new String[1];
            JsonObject started = start(account, "add-card", 0, Accounts.str(call.body, "redirectUrl"),
                    () -> saveCard(account, "411111******" + orderNo[0].substring(orderNo[0].length() - 4),
                            System.currentTimeMillis() + 2L * 365 * 24 * 3600 * 1000));
            orderNo[0] = started.get("orderNo").getAsString();
            return StandInServer.ok(started);
        });
        server.on("POST", "users/pay/remove-card", call -> {
            JsonObject account = server.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject card = card(account, Accounts.str(call.body, "cardId"));
            if (card == null) return StandInServer.status(404, "no such card");
            cards(account).remove(card);
            if (card.get("main").getAsBoolean() && cards(account).size() > 0) {
                cards(account).get(0).getAsJsonObject().addProperty("main", true);
            }
            return StandInServer.ok(new JsonObject());
        });
        server.on("POST", "users/pay/update-card/main", call -> {
            JsonObject account = server.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject card = card(account, Accounts.str(call.body, "cardId"));
            if (card == null) return StandInServer.status(404, "no such card");
            for (JsonElement each : cards(account)) each.getAsJsonObject().addProperty("main", each == card);
            return StandInServer.ok(new JsonObject());
        });
        // The bag's tickets [uuids], paid on the processor's page with a new card, less the coins used.
        server.on("POST", "users/pay/card", call -> {
            JsonObject account = server.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray tickets = Wallet.bagTickets(account, call.body.getAsJsonObject().getAsJsonArray("uuids"));
            if (tickets == null) return StandInServer.status(404, "a ticket is not in the bag");
            JsonElement coinsUsed = call.body.getAsJsonObject().get("coins");
            int coins = coinsUsed == null || coinsUsed.isJsonNull() ? 0 : coinsUsed.getAsInt();
            if (coins > Coins.balance(account)) return StandInServer.status(400, "more coins than the balance");
            double price = Math.max(0, Wallet.price(tickets) - coins * Coins.exchange(server).get("useCoinExchangeRate").getAsDouble());
            String[] orderNo = {nextOrderNumber()};
            server.checkout.order(account, orderNo[0], tickets, coins, "card");
            JsonObject started = start(account, "tickets", price, Accounts.str(call.body, "redirectUrl"),
                    () -> payOrder(account, orderNo[0], tickets, coins));
            orderNo[0] = started.get("orderNo").getAsString();
            return StandInServer.ok(started);
        });
        // The bag's tickets [uuids], charged to the saved card [uuidCard].
        server.on("POST", "users/pay/token", call -> {
            JsonObject account = server.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject card = card(account, Accounts.str(call.body, "uuidCard"));
            if (card == null) return StandInServer.status(404, "no such card");
            JsonArray tickets = Wallet.bagTickets(account, call.body.getAsJsonObject().getAsJsonArray("uuids"));
            if (tickets == null) return StandInServer.status(404, "a ticket is not in the bag");
            boolean first = !account.has("purchases") || account.getAsJsonArray("purchases").size() == 0;
            String[] orderNo = {nextOrderNumber()};
            int coins = server.checkout.usedCoins(account);
            server.checkout.order(account, orderNo[0], tickets, coins, "card");
            double price = Math.max(0, Wallet.price(tickets) - coins * Coins.exchange(server).get("useCoinExchangeRate").getAsDouble());
            JsonObject charged = charge(account, card, "tickets", price, () -> payOrder(account, orderNo[0], tickets, coins));
            if (state(orderNo[0]) != State.PAID) return StandInServer.status(402, "card payment " + state(orderNo[0]).name().toLowerCase());
            JsonObject body = new JsonObject();
            body.add("orderNo", charged.get("orderNo"));
            body.add("unavailablePackages", new JsonArray());
            body.addProperty("isFirstPurchase", first);
            return StandInServer.ok(body);
        });
    }

    /** The order number the next payment gets, so that a test may decide it before a saved card's charge. */
    public String nextOrderNumber() {
        return "T" + next;
    }

    /** The order number of the payment started last, or null. */
    public String lastOrderNumber() {
        return last;
    }

    public State state(String orderNumber) {
        return decided.getOrDefault(orderNumber, State.UNPAID);
    }

    /** A test's call: the card holder paid [orderNumber] (now, or when its payment starts). */
    public void markPaid(String orderNumber) {
        synchronized (server) {
            if (decided.putIfAbsent(orderNumber, State.PAID) == null && payments.containsKey(orderNumber)) onPaid.remove(orderNumber).run();
        }
    }

    /** A test's call: the processor refused [orderNumber]. */
    public void markFailed(String orderNumber) {
        synchronized (server) {
            decided.putIfAbsent(orderNumber, State.FAILED);
        }
    }

    /**
     * Starts an unpaid payment of [amount] for [account] on the processor's page ([what] names it:
     * "add-card", "coins", "tickets"); [onPaid] runs once it is paid. Answers the app's
     * PaymentStartResponse: orderNo, orderId, formUrl, paymentNr, isFirstPurchase.
     */
    public JsonObject start(JsonObject account, String what, double amount, String redirectUrl, Runnable onPaid) {
        String orderNo = nextOrderNumber();
        next++;
        last = orderNo;
        JsonObject payment = new JsonObject();
        payment.addProperty("orderNo", orderNo);
        payment.addProperty("orderId", UUID.randomUUID().toString());
        payment.addProperty("formUrl", server.url() + "payment/page/" + orderNo);
        payment.addProperty("paymentNr", String.valueOf(next - 1));
        payment.addProperty("isFirstPurchase", !account.has("purchases") || account.getAsJsonArray("purchases").size() == 0);
        JsonObject kept = payment.deepCopy();
        kept.add("account", account.get("phoneNumber"));
        kept.addProperty("what", what);
        kept.addProperty("amount", amount);
        kept.addProperty("redirectUrl", redirectUrl);
        payments.put(orderNo, kept);
        this.onPaid.put(orderNo, onPaid);
        if (state(orderNo) == State.PAID) this.onPaid.remove(orderNo).run();
        return payment;
    }

    /** Charges a saved [card] (no page): paid only when a test decided nextOrderNumber() paid beforehand. */
    public JsonObject charge(JsonObject account, JsonObject card, String what, double amount, Runnable onPaid) {
        JsonObject started = start(account, what, amount, null, onPaid);
        payments.get(started.get("orderNo").getAsString()).add("card", card.get("uuid"));
        return started;
    }

    /** The account's saved cards as users/pay/methods answers them (the app's Payment). */
    public JsonObject methods(JsonObject account) {
        JsonObject method = new JsonObject();
        method.addProperty("id", 1);
        method.addProperty("name", "card");
        method.add("cards", cards(account));
        JsonArray methods = new JsonArray();
        methods.add(method);
        JsonObject body = new JsonObject();
        body.add("methods", methods);
        body.addProperty("selectedPaymentMethodType", 1);
        return body;
    }

    /** Saves a card on [account] (the first one is its main card), as a paid add-card page does; tests may seed one. */
    public JsonObject saveCard(JsonObject account, String panMasked, long expirationTime) {
        JsonObject card = new JsonObject();
        card.addProperty("uuid", UUID.randomUUID().toString());
        card.addProperty("expirationTime", expirationTime);
        card.add("name", account.get("name"));
        card.addProperty("panMasked", panMasked);
        card.addProperty("main", cards(account).size() == 0);
        cards(account).add(card);
        return card;
    }

    static JsonArray cards(JsonObject account) {
        if (!account.has("cards")) account.add("cards", new JsonArray());
        return account.getAsJsonArray("cards");
    }

    static JsonObject card(JsonObject account, String uuid) {
        for (JsonElement card : cards(account)) {
            if (card.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return card.getAsJsonObject();
        }
        return null;
    }

    /** The tickets paid: the order is paid (Checkout: coins, stock, the tickets from the bag to the wallet). */
    private void payOrder(JsonObject account, String orderNo, JsonArray tickets, int coins) {
        server.checkout.paid(account, orderNo, tickets, coins);
    }

    private StandInServer.Reply page(String orderNumber) {
        JsonObject payment = payments.get(orderNumber);
        if (payment == null) return StandInServer.status(404, "no such payment");
        switch (state(orderNumber)) {
            case PAID: return StandInServer.redirect(server.url() + "payment/success-page?orderNo=" + orderNumber);
            case FAILED: return StandInServer.redirect(server.url() + "payment/failure-page?orderNo=" + orderNumber);
            default: return StandInServer.html("<h1>Card payment</h1><p>Order " + orderNumber + ": "
                    + payment.get("amount").getAsDouble() + "</p><p>Waiting for the card holder.</p>");
        }
    }

    private StandInServer.Reply backToApp(String orderNumber, boolean success) {
        JsonObject payment = orderNumber == null ? null : payments.get(orderNumber);
        if (payment == null || state(orderNumber) != (success ? State.PAID : State.FAILED)) return StandInServer.status(404, "no such payment");
        JsonElement back = payment.get("redirectUrl");
        if (back == null || back.isJsonNull()) return StandInServer.html("<p>Payment " + (success ? "complete" : "refused") + ".</p>");
        return StandInServer.redirect(back.getAsString() + "?success=" + success + "&orderNo=" + orderNumber);
    }
}
