/*
 * Supplies a GgAdView with any type argument; MediationPresenter asks a provider for one per ad.
 */
package app.ads.mediation;

public interface GgAdViewProvider {

    GgAdView<?> getAdView();
}
