/*
 * Copies an ad's icon and image from their URLs into a campaign folder, creating the folder when
 * needed, then reports the ad as prepared. prepare ends in one of two outcomes. onFailed is called
 * when the folder cannot be made or a copy throws. Otherwise the Builder's listener, if one was
 * set, is told first, then onPrepared is called. Instances come only from the Builder, whose build
 * passes itself to the private constructor.
 */
package mediation.bid;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.ads.base.util.Logger;

import com.greedygame.core.models.core.NativeMediatedAsset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Prepares an ad for showing: its icon and image are copied from their URLs into the campaign
 * folder, where the ad screen reads them under their file names.
 */
public final class AdPreparer extends BuilderBackedBase {

    private AdPreparer(@NonNull Builder builder) {
        super(builder);
    }

    public void prepare(AdContainer adContainer, String campaignPath,
                        Function1<AdContainer, Unit> onPrepared, Function1<String, Unit> onFailed) {
        File folder = new File(campaignPath);
        // An existing folder is used as it is; mkdirs also creates any missing parent folders.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            onFailed.invoke("Could not make " + campaignPath);
            return;
        }
        NativeMediatedAsset asset = adContainer.getAd().getNativeMediatedAsset();
        try {
            // An ad with no native asset copies nothing and still counts as prepared.
            if (asset != null) {
                fetch(asset.getIcon(), folder);
                fetch(asset.getImage(), folder);
            }
        } catch (IOException e) {
            Logger.printError("AdPreparer", "Asset not fetched", e);
            onFailed.invoke("Asset not fetched: " + e.getMessage());
            return;
        }
        if (adListener != null) {
            adListener.onAdPrepared(adContainer);
        }
        onPrepared.invoke(adContainer);
    }

    /**
     * For example, "file:///sdcard/a/icon.png" is copied to folder/icon.png.
     */
    private static void fetch(String url, File folder) throws IOException {
        if (url == null) {
            return;
        }
        // The file takes the URL's last path segment as its name, which is the name BaseWindow
        // later decodes; a second asset with the same name overwrites the first.
        File target = new File(folder, Uri.parse(url).getLastPathSegment());
        // Both streams are closed on leaving the block, whether the copy finishes or throws; the
        // bytes are copied 8 KB at a time.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static final class Builder extends BuilderBase.Builder {
        public Builder(String appId) {
            super(appId);
        }

        @Override
        public AdPreparer build() {
            return new AdPreparer(this);
        }
    }
}
