// Stand-in backend (see StandInServer): the account's coins. The balance is kept on the account
// ("coins"), the tickets bought in its coins history ("coinsHistory", newest first); the rates come from
// seed.json "exchange". Coins are bought with a saved card (a charge, paid only as a test decides in
// Payments), converted from the Star BT loyalty points a card holds (seed.json "starPoints", by
// masked card number), sent to another account and spent on the bag's tickets (Checkout's users/pay/coins),
// never past the balance.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Coins {

    private Coins() {
    }

    static void register(StandInServer s) {
        s.on("GET", "users/exchange", call -> StandInServer.ok(exchange(s)));
        s.on("POST", "users/pay/purchase-coins", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            int amount = call.body.getAsJsonObject().get("amount").getAsInt();
            JsonObject range = exchange(s).getAsJsonObject("telrarenCoinsConfig");
            if (amount < range.get("min").getAsInt() || amount > range.get("max").getAsInt()) {
                return StandInServer.status(400, "amount out of range");
            }
            JsonObject card = Payments.card(account, Accounts.str(call.body, "orderId"));
            if (card == null) return StandInServer.status(404, "no such card");
            int bonus = (int) (amount * exchange(s).get("bonusPercentage").getAsDouble() / 100);
            String orderNo = s.payments.nextOrderNumber();
            JsonObject charged = s.payments.charge(account, card, "coins",
                    amount * exchange(s).get("buyCoinExchangeRate").getAsDouble(),
                    () -> change(account, amount + bonus));
            if (s.payments.state(orderNo) != Payments.State.PAID) {
                return StandInServer.status(402, "card payment " + s.payments.state(orderNo).name().toLowerCase());
            }
            return StandInServer.ok(charged);
        });
        s.on("GET", "users/pay/starbt-points/{cardUuid}", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject card = Payments.card(account, call.params.get("cardUuid"));
            JsonElement points = card == null ? null : s.state.getAsJsonObject("starPoints").get(card.get("panMasked").getAsString());
            if (points == null) return StandInServer.status(404, "not a Star BT card");
            JsonObject body = new JsonObject();
            body.add("starPoints", points);
            body.addProperty("coinsRequired", (int) (points.getAsDouble() * exchange(s).get("buyCoinWithStarBtExchangeRate").getAsDouble()));
            return StandInServer.ok(body);
        });
        s.on("POST", "users/pay/convert-startbt-points", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject card = Payments.card(account, Accounts.str(call.body, "cardUuid"));
            JsonObject cardsPoints = s.state.getAsJsonObject("starPoints");
            String pan = card == null ? null : card.get("panMasked").getAsString();
            if (pan == null || !cardsPoints.has(pan)) return StandInServer.status(404, "not a Star BT card");
            int points = call.body.getAsJsonObject().get("points").getAsInt();
            if (points < 1 || points > cardsPoints.get(pan).getAsDouble()) return StandInServer.status(400, "not enough points");
            cardsPoints.addProperty(pan, cardsPoints.get(pan).getAsDouble() - points);
            int coins = (int) (points * exchange(s).get("buyCoinWithStarBtExchangeRate").getAsDouble());
            change(account, coins);
            return StandInServer.ok(new JsonObject());
        });
        s.on("PUT", "users/coins/transfer", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject friend = s.accounts.find(call.query.get("toUsername"));
            if (friend == null || friend == account) return StandInServer.status(404, "no such friend");
            int coins = Integer.parseInt(call.query.get("coins"));
            if (coins < 1 || coins > balance(account)) return StandInServer.status(400, "more coins than the balance");
            change(account, -coins);
            change(friend, coins);
            return StandInServer.ok(new JsonObject());
        });
        s.on("GET", "users/coins/history", call -> {
            JsonObject account = s.accounts.signedIn(call);
            if (account == null) return StandInServer.status(401, "not signed in");
            JsonObject body = new JsonObject();
            body.addProperty("totalCoins", earned(account));
            body.addProperty("unusedCoins", balance(account));
            // Its place on the roadmap's ranking.
            body.addProperty("rank", Social.ordered(s).indexOf(account) + 1);
            body.add("coinsHistory", Wallet.page(Wallet.list(account, "coinsHistory"), call));
            return StandInServer.ok(body);
        });
    }

    /** The coin rates and the slider ranges (the app's CoinsExchange). */
    static JsonObject exchange(StandInServer s) {
        return s.state.getAsJsonObject("exchange");
    }

    public static int balance(JsonObject account) {
        return account.has("coins") ? account.get("coins").getAsInt() : 0;
    }

    /**
     * Adds [delta] coins (negative: spent) to the balance; the history keeps no row for it, as its rows are only
     * tickets bought and levels reached.
     */
    public static void change(JsonObject account, int delta) {
        record(account, delta, null);
    }

    /** Adds [delta] coins and the history [entry], if any (a CoinHistoryPurchaseWrapper: "purchase" or "level"). */
    static void record(JsonObject account, int delta, JsonObject entry) {
        if (delta > 0) account.addProperty("coinsEarned", earned(account) + delta);
        account.addProperty("coins", balance(account) + delta);
        if (entry != null) Wallet.prepend(account, "coinsHistory", entry);
    }

    private static int earned(JsonObject account) {
        return account.has("coinsEarned") ? account.get("coinsEarned").getAsInt() : balance(account);
    }
}
