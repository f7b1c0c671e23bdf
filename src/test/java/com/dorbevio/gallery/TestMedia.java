package com.dorbevio.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

/** Media files made for a test under external storage, scanned into the MediaStore stand-in. */
public final class TestMedia {

    public static void register() {
        Robolectric.setupContentProvider(device.MediaProvider.class, "media");
    }

    public static File folder(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return dir;
    }

    /** A solid-colour PNG of 64x48, modified at the given time (ms). */
    public static File image(String folder, String name, long modified, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        File file = new File(folder(folder), name);
        ImageIO.write(image, "png", file);
        return scan(file, modified);
    }

    /** An MP4 holding just its movie and track headers: the duration (ms) and 320x240. */
    public static File video(String folder, String name, long modified, long durationMs) throws IOException {
        ByteBuffer mp4 = ByteBuffer.allocate(232);
        mp4.putInt(16).put("ftypisom".getBytes()).putInt(0);
        mp4.putInt(216).put("moov".getBytes());
        mp4.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) durationMs);
        mp4.position(mp4.position() + 80);
        mp4.putInt(100).put("trak".getBytes()).putInt(92).put("tkhd".getBytes());
        mp4.position(mp4.position() + 76);
        mp4.putInt(320 << 16).putInt(240 << 16);
        File file = new File(folder(folder), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mp4.array());
        }
        return scan(file, modified);
    }

    /** Sets the file's time and sends it to the media scanner, as the app does. */
    public static File scan(File file, long modified) {
        file.setLastModified(modified);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }
}
