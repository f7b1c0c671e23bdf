/*
 * Single-method callback that signals readiness through onReady, with no arguments.
 */
package app.ads.callback;

public interface ReadyCallback {
    void onReady();
}
