// Stand-in for the Greedy SDK's native ad assets as the ad server sends them (icon and image are
// URLs).
package com.greedygame.core.models.core;

public final class NativeMediatedAsset {
    private final String title;
    private final String description;
    private final String cta;
    private final String icon;
    private final String image;

    public NativeMediatedAsset(String title, String description, String cta, String icon, String image) {
        this.title = title;
        this.description = description;
        this.cta = cta;
        this.icon = icon;
        this.image = image;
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
}
