/*
 * Reasons initialization can fail, passed to InitCallback.onInitError.
 */
package app.ads.status;

public enum InitError {
    EMPTY_APP_ID,
    SDK_ALREADY_INITIALIZED,
    MISSING_EXTERNAL_DEPENDENCY
}
