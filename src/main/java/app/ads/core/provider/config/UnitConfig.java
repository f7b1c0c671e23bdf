/*
 * Carries an ad unit's id; AdLoader makes one for each unit's handler.
 */
package app.ads.core.provider.config;

public final class UnitConfig {
    private final String id;

    public UnitConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
