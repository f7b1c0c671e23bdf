// Stand-in for the Audience Network's Ad: what a listener's events are about.
package com.facebook.ads;

public interface Ad {
}
