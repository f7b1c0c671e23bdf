/*
 * Holds the app id, configs and ad listener shared by SDK parts made through a Builder. A
 * subclass's Builder fills the optional values through chained setters. Its build passes the
 * builder to the subclass constructor, which copies them into the final fields here. Any value
 * never set stays null, so users such as AdPreparer check adListener before calling it.
 */
package mediation.bid;

import androidx.annotation.NonNull;

import app.ads.core.provider.config.UnitConfig;

import com.greedygame.core.AppConfig;

/**
 * A part of the SDK built for one app and unit: it keeps what its Builder was given.
 */
public abstract class BuilderBase {
    protected final String appId;
    protected final AppConfig appConfig;
    protected final UnitConfig unitConfig;
    protected final AdListener adListener;

    public BuilderBase(@NonNull Builder builder) {
        appId = builder.appId;
        appConfig = builder.appConfig;
        unitConfig = builder.unitConfig;
        adListener = builder.adListener;
    }

    public abstract static class Builder {
        private final String appId;
        private AppConfig appConfig;
        private UnitConfig unitConfig;
        private AdListener adListener;

        /**
         * The app id is the only value required up front, and it cannot be changed later.
         */
        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder setAppConfig(AppConfig appConfig) {
            this.appConfig = appConfig;
            return this;
        }

        public Builder setUnitConfig(UnitConfig unitConfig) {
            this.unitConfig = unitConfig;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public abstract BuilderBase build();
    }
}
