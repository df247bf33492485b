/*
 * Immutable pairing of a URL with an applink flag, whose toString gives the kind followed by the
 * URL in parentheses.
 */
package app.link;

public final class LinkInfo {
    public final String url;
    public final boolean isApplink;

    public LinkInfo(String url, boolean isApplink) {
        this.url = url;
        this.isApplink = isApplink;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.isApplink ? "Applink" : "Unclassified");
        String suffix;

        // A null url leaves only the kind, for example "Applink"; url "x" with the flag false
        // gives "Unclassified(x)".
        if (url != null) {
            suffix = "(" + this.url + ')';
        } else {
            suffix = "";
        }

        return sb.append(suffix).toString();
    }
}
