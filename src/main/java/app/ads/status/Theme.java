/*
 * Light and dark themes, each carrying a lowercase string label that getLabel returns.
 */
package app.ads.status;

public enum Theme {
    LIGHT("light"),
    DARK("dark");

    public final String label;

    Theme(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
