// Stand-in backend (see StandInServer): the bag and checkout routes (users/cart*, users/checkout*,
// users/pay/coins) and the orders. The bag is kept on the account ("bag", the tickets users/cart/add
// made, each reserved until its expireTime); a checkout ("checkout" on the account) holds the tickets
// being bought with the server's own totals from the seeded prices, the coins the user chose to spend
// and the payment plan. Every payment of a checkout is an order, kept in the state under "orders"
// (orderNo, account, tickets, price, coins, ratesNo, payment "coins" or "card", status); a card
// order's status follows Payments (unpaid until a test decides it). A paid order takes the tickets'
// coins and the coins spent, takes the packages' stock and moves the tickets to the account's
// purchases (Wallet.addPaidOrder) and opens its chat with the vendors (Chat.openChannels). Rates, fee
// and terms come from seed.json "checkout".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Checkout {

    private final StandInServer s;

    Checkout(StandInServer s) {
        this.s = s;
        if (!s.state.has("orders")) s.state.add("orders", new JsonArray());
        s.on("GET", "users/cart", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            return StandInServer.ok(Wallet.list(account, "bag"));
        });
        s.on("POST", "users/cart", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject ticket = ticket(account, Accounts.str(call.body, "uuid"));
            String name = Accounts.str(call.body, "buyFor");
            String phone = Accounts.str(call.body, "phone");
            if (ticket == null) return StandInServer.status(404, "no such ticket in the bag");
            if (name == null || name.isBlank() || phone == null || phone.isBlank()) return StandInServer.status(400, "no name or phone");
            JsonObject buyFor = new JsonObject();
            buyFor.addProperty("id", name.hashCode());
            buyFor.addProperty("name", name);
            buyFor.addProperty("phone", phone);
            ticket.add("buyFor", buyFor);
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "users/cart/status", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            return StandInServer.ok(status(account));
        });
        s.on("POST", "users/cart/delete", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            for (JsonElement uuid : call.body.getAsJsonArray()) {
                JsonObject ticket = ticket(account, uuid.getAsString());
                if (ticket != null) Wallet.list(account, "bag").remove(ticket);
            }
            return StandInServer.ok(status(account));
        });
        s.on("GET", "users/checkout/terms", call -> {
            JsonObject body = new JsonObject();
            body.add("terms", settings().get("terms"));
            return StandInServer.ok(body);
        });
        // The tickets of [uuids] that can't be bought: not in the bag, reservation over, or past the package's stock.
        s.on("POST", "users/checkout/packages-availability", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            return StandInServer.ok(unavailable(account, call.body.getAsJsonArray()));
        });
        // The checkout of the bag's tickets [uuids]: totals from the seeded prices, the payment plans, the saved cards.
        s.on("POST", "users/checkout", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray tickets = Wallet.bagTickets(account, call.body.getAsJsonArray());
            if (tickets == null || tickets.size() == 0) return StandInServer.status(404, "a ticket is not in the bag");
            JsonObject checkout = new JsonObject();
            checkout.add("uuids", call.body);
            checkout.addProperty("price", price(tickets));
            checkout.addProperty("coins", coins(tickets));
            checkout.addProperty("usedCoins", checkout(account).has("usedCoins") ? checkout(account).get("usedCoins").getAsInt() : 0);
            checkout.addProperty("ratesNo", 1);
            account.add("checkout", checkout);
            JsonObject info = new JsonObject();
            info.addProperty("fullCartPrice", price(tickets));
            info.add("currency", tickets.get(0).getAsJsonObject().get("currency"));
            info.addProperty("fee", settings().get("ratesFee").getAsDouble());
            info.add("rates", rates(price(tickets)));
            info.add("payment", s.payments.methods(account));
            return StandInServer.ok(info);
        });
        // The coins the user spends on the checkout (a JSON number), never past the balance less the tickets' own coins.
        s.on("POST", "users/checkout/coins", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            int coins = call.body.getAsInt();
            int ticketsCoins = checkout(account).has("coins") ? checkout(account).get("coins").getAsInt() : 0;
            if (coins < 0 || coins + ticketsCoins > Coins.balance(account)) return StandInServer.status(400, "not enough coins");
            checkout(account).addProperty("usedCoins", coins);
            return StandInServer.ok(new JsonObject());
        });
        s.on("POST", "users/checkout/payment", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null || !account.has("checkout")) return StandInServer.status(account == null ? 401 : 404, "no checkout");
            int ratesNo = call.body.getAsJsonObject().get("ratesNo").getAsInt();
            boolean offered = ratesNo == 1;
            for (JsonElement plan : rates(checkout(account).get("price").getAsDouble())) {
                offered |= plan.getAsJsonObject().get("ratesNo").getAsInt() == ratesNo;
            }
            if (!offered) return StandInServer.status(400, "no plan of " + ratesNo + " rates");
            checkout(account).addProperty("ratesNo", ratesNo);
            checkout(account).add("paymentType", call.body.getAsJsonObject().get("paymentType"));
            return StandInServer.ok(new JsonObject());
        });
        // The bag's tickets [uuids] paid in coins: the money left after the coins spent must be nothing.
        s.on("POST", "users/pay/coins", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonArray tickets = Wallet.bagTickets(account, call.body.getAsJsonArray());
            if (tickets == null || tickets.size() == 0) return StandInServer.status(404, "a ticket is not in the bag");
            JsonArray unavailable = unavailable(account, call.body.getAsJsonArray());
            int used = usedCoins(account);
            if (price(tickets) - used * rate() > 0.001) return StandInServer.status(400, "money left to pay");
            if (coins(tickets) + used > Coins.balance(account)) return StandInServer.status(400, "not enough coins");
            JsonObject body = new JsonObject();
            body.add("unavailablePackages", unavailable);
            body.addProperty("isFirstPurchase", Wallet.list(account, "purchases").size() == 0);
            if (unavailable.size() > 0) return new StandInServer.Reply(409, body);
            String orderNo = "C" + (orders().size() + 1001);
            order(account, orderNo, tickets, used, "coins");
            paid(account, orderNo, tickets, used);
            body.addProperty("orderNo", orderNo);
            return StandInServer.ok(body);
        });
    }

    /** The orders, oldest first; a card order's status is its payment's. */
    public JsonArray orders() {
        for (JsonElement each : s.list("orders")) {
            JsonObject order = each.getAsJsonObject();
            if ("card".equals(order.get("payment").getAsString())) {
                order.addProperty("status", s.payments.state(order.get("orderNo").getAsString()).name());
            }
        }
        return s.list("orders");
    }

    public JsonObject order(String orderNo) {
        for (JsonElement order : orders()) {
            if (order.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) return order.getAsJsonObject();
        }
        return null;
    }

    /** Records the unpaid order [orderNo] of [account]'s [tickets], [coins] spent, paid by [payment] ("coins", "card"). */
    public JsonObject order(JsonObject account, String orderNo, JsonArray tickets, int coins, String payment) {
        JsonObject order = order(orderNo);
        if (order != null) return order;
        order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.add("account", account.get("phoneNumber"));
        JsonArray uuids = new JsonArray();
        for (JsonElement ticket : tickets) uuids.add(ticket.getAsJsonObject().get("uuid"));
        order.add("tickets", uuids);
        order.addProperty("price", price(tickets));
        order.addProperty("coins", coins(tickets) + coins);
        order.addProperty("ratesNo", checkout(account).has("ratesNo") ? checkout(account).get("ratesNo").getAsInt() : 1);
        order.addProperty("payment", payment);
        order.addProperty("status", "UNPAID");
        s.list("orders").add(order);
        return order;
    }

    /**
     * The order [orderNo] is paid: the tickets' coins and the [coins] spent leave the balance, each
     * package's stock goes down, the tickets leave the bag for the purchases, and the order's chat opens.
     */
    public void paid(JsonObject account, String orderNo, JsonArray tickets, int coins) {
        JsonObject order = order(account, orderNo, tickets, coins, "card");
        if ("coins".equals(order.get("payment").getAsString())) order.addProperty("status", "PAID");
        int spent = coins(tickets) + coins;
        if (spent > 0) Coins.change(account, -spent);
        for (JsonElement ticket : tickets) {
            JsonObject pkg = Users.findPackage(s, ticket.getAsJsonObject().get("id").getAsLong())[1];
            long stock = pkg.get("numberOfAvailablePackages").getAsLong();
            if (stock > 0) pkg.addProperty("numberOfAvailablePackages", stock - 1);
        }
        account.remove("checkout");
        Chat.openChannels(account, Wallet.addPaidOrder(s, account, orderNo, tickets));
    }

    /** The coins [account] chose to spend on its checkout. */
    public int usedCoins(JsonObject account) {
        return checkout(account).has("usedCoins") ? checkout(account).get("usedCoins").getAsInt() : 0;
    }

    /** How long a ticket added to the bag stays reserved. */
    public long reservationMillis() {
        return settings().get("reservationSeconds").getAsLong() * 1000;
    }

    private JsonObject settings() {
        return s.state.getAsJsonObject("checkout");
    }

    private double rate() {
        return Coins.exchange(s).get("useCoinExchangeRate").getAsDouble();
    }

    private static JsonObject checkout(JsonObject account) {
        return account.has("checkout") ? account.getAsJsonObject("checkout") : new JsonObject();
    }

    private static JsonObject ticket(JsonObject account, String uuid) {
        for (JsonElement ticket : Wallet.list(account, "bag")) {
            if (ticket.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return ticket.getAsJsonObject();
        }
        return null;
    }

    private JsonObject status(JsonObject account) {
        JsonArray bag = Wallet.list(account, "bag");
        long end = 0;
        for (JsonElement ticket : bag) {
            long expires = ticket.getAsJsonObject().get("expireTime").getAsLong();
            end = end == 0 ? expires : Math.min(end, expires);
        }
        JsonObject body = new JsonObject();
        body.addProperty("count", bag.size());
        body.addProperty("isRegistered", true);
        body.addProperty("hasEnoughCoins", Users.bag(account).get("hasEnoughCoins").getAsBoolean());
        body.addProperty("reservationEnd", end);
        return body;
    }

    private JsonArray unavailable(JsonObject account, JsonArray uuids) {
        JsonArray unavailable = new JsonArray();
        java.util.Map<Long, Integer> wanted = new java.util.HashMap<>();
        for (JsonElement uuid : uuids) {
            JsonObject ticket = ticket(account, uuid.getAsString());
            if (ticket == null || ticket.get("expireTime").getAsLong() < System.currentTimeMillis()) {
                unavailable.add(uuid);
                continue;
            }
            long id = ticket.get("id").getAsLong();
            long stock = Users.findPackage(s, id)[1].get("numberOfAvailablePackages").getAsLong();
            int count = wanted.merge(id, 1, Integer::sum);
            if (stock >= 0 && count > stock) unavailable.add(uuid);
        }
        return unavailable;
    }

    /** The price of [tickets] from the seeded packages. */
    private double price(JsonArray tickets) {
        double price = 0;
        for (JsonElement ticket : tickets) {
            price += Users.findPackage(s, ticket.getAsJsonObject().get("id").getAsLong())[1].get("price").getAsDouble();
        }
        return price;
    }

    private int coins(JsonArray tickets) {
        int coins = 0;
        for (JsonElement ticket : tickets) {
            coins += Users.findPackage(s, ticket.getAsJsonObject().get("id").getAsLong())[1].get("coins").getAsInt();
        }
        return coins;
    }

    /**
     * The payment plans for [price]: 2 up to maxRates rates from minRatesPrice on, each rate price/n; the
     * fee is not in them (the checkout answers it on its own, and the app adds it to the rate it shows).
     */
    private JsonArray rates(double price) {
        JsonArray plans = new JsonArray();
        if (price < settings().get("minRatesPrice").getAsDouble()) return plans;
        for (int n = 2; n <= settings().get("maxRates").getAsInt(); n++) {
            JsonArray values = new JsonArray();
            for (int i = 0; i < n; i++) values.add(Math.round(price / n * 100) / 100.0);
            JsonObject plan = new JsonObject();
            plan.addProperty("ratesNo", n);
            plan.add("rates", values);
            plans.add(plan);
        }
        return plans;
    }
}
