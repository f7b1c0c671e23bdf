// Stand-in for the Greedy SDK's list of networks an ad can be mediated through.
package com.greedygame.mystique2.models;

public enum MediationType {
    ADMOB,
    MOPUB,
    FACEBOOK,
    ADMOB_BANNER,
    S2S,
    NO_MEDIATION
}
