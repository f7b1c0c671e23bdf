/*
 * Two refresh modes, automatic and manual.
 */
package app.ads.status;

public enum RefreshMode {
    AUTO,
    MANUAL
}
