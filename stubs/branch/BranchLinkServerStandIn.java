// Stand-in for the connection to Branch's link server (api2.branch.io), which can't be had here: the
// Branch SDK (served, real) sends its requests through this remote interface, which hands each one
// to the same path under "branch/" on the stand-in backend (stubs/server, Details), where sessions
// are opened and short links made and resolved. The start and the tests install it with
// Branch.getInstance().setBranchRemoteInterface; the app's own code is unchanged.
package branch;

import io.branch.referral.network.BranchRemoteInterface;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class BranchLinkServerStandIn extends BranchRemoteInterface {

    private final String server;

    /** [server]: the stand-in backend's address, e.g. http://127.0.0.1:41234/ */
    public BranchLinkServerStandIn(String server) {
        this.server = server;
    }

    @Override
    public BranchResponse doRestfulGet(String url) throws BranchRemoteException {
        return send(url, null);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        return send(url, payload.toString());
    }

    private BranchResponse send(String url, String body) throws BranchRemoteException {
        try {
            URL original = new URL(url);
            String query = original.getQuery() == null ? "" : "?" + original.getQuery();
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "branch" + original.getPath() + query).openConnection();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new BranchResponse(text, code);
        } catch (IOException e) {
            throw new BranchRemoteException(-113);
        }
    }
}
