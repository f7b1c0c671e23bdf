/*
 * Adds no members to AdStateListener; it gives native ads a listener type of their own.
 */
package app.ads.nativead;

import app.ads.listener.AdStateListener;

public interface NativeAdListener2 extends AdStateListener {

}
