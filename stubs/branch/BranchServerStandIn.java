// Stand-in for Branch's server (api2.branch.io), which the host can't reach: the Branch SDK (served)
// hands each request to this network layer in place of its own. It answers a session's open or
// install as Branch does for a link that is not a Branch link: the link the app was opened with
// (external_intent_uri), or a push's link (push_identifier, from the "branch" extra), comes back as
// the session's "+non_branch_link"; a short link made here (v1/url, from the link data the app
// gives) brings back that data, as a clicked Branch link. Other calls succeed empty.
package branch;

import io.branch.referral.network.BranchRemoteInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BranchServerStandIn extends BranchRemoteInterface {
    /** Where the short links made here point. */
    public static final String SHORT_LINKS = "https://app.links.example/l/";

    private final String device = UUID.randomUUID().toString();
    private final Map<String, String> links = new HashMap<>();

    /** The link data that the short [link] made here stands for (null for another link). */
    public String data(String link) {
        return link.startsWith(SHORT_LINKS) ? links.get(link.substring(SHORT_LINKS.length())) : null;
    }

    @Override
    public BranchResponse doRestfulGet(String url) {
        return new BranchResponse("{}", 200);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        try {
            if (url.endsWith("v1/url")) {
                String code = Integer.toString(1000 + links.size(), 36);
                Object given = payload.opt("data");
                links.put(code, given == null ? "{}" : String.valueOf(given));
                return new BranchResponse(new JSONObject().put("url", SHORT_LINKS + code).toString(), 200);
            }
            if (!url.endsWith("v1/open") && !url.endsWith("v1/install")) return new BranchResponse("{}", 200);
            String link = payload.optString("push_identifier", payload.optString("external_intent_uri"));
            String made = data(link);
            JSONObject data = new JSONObject(made == null ? "{}" : made)
                    .put("+clicked_branch_link", made != null)
                    .put("+is_first_session", url.endsWith("v1/install"));
            if (made == null && !link.isEmpty()) data.put("+non_branch_link", link);
            JSONObject session = new JSONObject()
                    .put("session_id", UUID.randomUUID().toString())
                    .put("randomized_bundle_token", device)
                    .put("randomized_device_token", device)
                    .put("link", "")
                    .put("data", data.toString());
            return new BranchResponse(session.toString(), 200);
        } catch (JSONException e) {
            throw new BranchRemoteException(-113);
        }
    }
}
