package app.ads.mediation;

/**
 * How a partner serves: S2S partners fill from the ad server itself.
 */
public enum PartnerType {
    S2S
}
