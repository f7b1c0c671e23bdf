/*
 * Immutable once built: the Builder collects values through chained setters, and build copies them
 * into a new instance. Any value never set stays null, and GgAdView.getDescription passes such a
 * null on unchanged. A Builder can be reused; each build snapshots its current values, so later
 * setter calls do not change assets already built.
 */
package app.templates.model;

/**
 * The assets an ad screen draws, with the session and campaign they came from.
 */
public final class MediatedAssetData {
    private final String title;
    private final String description;
    private final String cta;
    private final String icon;
    private final String image;
    private final String sessionId;
    private final String campaignId;

    /**
     * The constructor is private, so build is the only way to make an instance.
     */
    private MediatedAssetData(Builder builder) {
        title = builder.title;
        description = builder.description;
        cta = builder.cta;
        icon = builder.icon;
        image = builder.image;
        sessionId = builder.sessionId;
        campaignId = builder.campaignId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCta() {
        return cta;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Setting the same field twice keeps the last value.
     */
    public static final class Builder {
        private String title;
        private String description;
        private String cta;
        private String icon;
        private String image;
        private String sessionId;
        private String campaignId;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder cta(String cta) {
            this.cta = cta;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder campaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        /**
         * Each call returns a new object; calling build twice gives two equal but separate
         * instances.
         */
        public MediatedAssetData build() {
            return new MediatedAssetData(this);
        }
    }
}
