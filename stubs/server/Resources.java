// Stand-in backend (see StandInServer): the resources/* endpoints, served from the seeded state.
package server;

import com.google.gson.JsonElement;

final class Resources {

    private Resources() {
    }

    static void register(StandInServer s) {
        s.on("GET", "resources/onboarding/content", call -> StandInServer.ok(s.list("onboarding")));
        s.on("GET", "resources/onboarding/terms", call -> StandInServer.ok(s.state.get("terms")));
        s.on("GET", "resources/onboarding/policy", call -> StandInServer.ok(s.state.get("policy")));
        s.on("GET", "resources/countries", call -> StandInServer.ok(s.list("countries")));
        s.on("GET", "resources/experiences", call -> StandInServer.ok(s.list("experiences")));
    }
}
