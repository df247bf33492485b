// Stand-in for Branch's server (api2.branch.io), which the host can't reach: the Branch SDK (served)
// hands each request to this network layer in place of its own. It answers a session's open or
// install as Branch does for a link that is not a Branch link: the link the app was opened with
// (external_intent_uri) comes back as the session's "+non_branch_link". Other calls succeed empty.
package branch;

import io.branch.referral.network.BranchRemoteInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class BranchServerStandIn extends BranchRemoteInterface {
    private final String device = UUID.randomUUID().toString();

    @Override
    public BranchResponse doRestfulGet(String url) {
        return new BranchResponse("{}", 200);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        if (!url.endsWith("v1/open") && !url.endsWith("v1/install")) return new BranchResponse("{}", 200);
        try {
            JSONObject data = new JSONObject()
                    .put("+clicked_branch_link", false)
                    .put("+is_first_session", url.endsWith("v1/install"));
            String link = payload.optString("external_intent_uri");
            if (!link.isEmpty()) data.put("+non_branch_link", link);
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
