/*
 * Reasons an ad request can fail, passed to AdCallback.onAdFailed.
 */
package app.ads.status;

public enum AdError2 {
    SDK_NOT_INTIALIZED,
    EMPTY_UNIT_ID,
    NO_FILL,
    NO_INTERNET,
    VIEW_PREP_FAILED
}
