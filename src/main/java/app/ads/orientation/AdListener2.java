/*
 * Adds no members to AdStateListener; AdManager.addListener accepts this type.
 */
package app.ads.orientation;

import app.ads.listener.AdStateListener;

public interface AdListener2 extends AdStateListener {

}
