/*
 * Two screen orientations, portrait and landscape.
 */
package app.ads.orientation;

public enum Orientation {
    PORTRAIT, LANDSCAPE
}
