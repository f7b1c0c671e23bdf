// Stand-in for the device's media scanner: on ACTION_MEDIA_SCANNER_SCAN_FILE it adds or updates the
// file's row in the MediaStore stand-in from the file itself, or removes the row when the file is gone.
package device;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class MediaScanner extends BroadcastReceiver {

    public static final String ACTION = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && "file".equals(data.getScheme())) {
            scan(context.getContentResolver(), new File(data.getPath()));
        }
    }

    public static void scan(ContentResolver resolver, File file) {
        Uri files = MediaStore.Files.getContentUri("external");
        String[] byPath = {file.getAbsolutePath()};
        if (!file.isFile()) {
            resolver.delete(files, "_data = ?", byPath);
            return;
        }
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        int type = mediaType(ext);
        File folder = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("media_type", type);
        values.put("bucket_id", String.valueOf(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        values.put("bucket_display_name", folder.getName());
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        // Taken from the file's modification time, not from EXIF or video metadata as the real
        // scanner does.
        values.put("datetaken", file.lastModified());
        int[] size = null;
        if (type == MediaProvider.IMAGES) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                options.outWidth = 0;
            }
            if (options.outWidth > 0) {
                size = new int[]{options.outWidth, options.outHeight};
            }
        } else if (type == MediaProvider.VIDEO) {
            // Only MP4-style headers in the first 1 MiB are read, so webm and mkv files, or an
            // mvhd past that point, leave duration, width and height unset; the real scanner reads
            // them.
            long[] header = readMp4Header(file);
            if (header != null) {
                values.put("duration", header[0]);
                size = new int[]{(int) header[1], (int) header[2]};
            }
        }
        if (size != null) {
            values.put("width", size[0]);
            values.put("height", size[1]);
            values.put("resolution", size[0] + "x" + size[1]);
        }
        if (resolver.update(files, values, "_data = ?", byPath) == 0) {
            values.put("_data", file.getAbsolutePath());
            values.put("date_added", System.currentTimeMillis() / 1000);
            resolver.insert(files, values);
        }
    }

    /**
     * Only these image and video extensions get a type; everything else, audio included, gets 0,
     * where the real scanner also types audio files and many more formats.
     */
    static int mediaType(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return MediaProvider.IMAGES;
            case "mp4":
            case "webm":
            case "3gp":
            case "mkv":
                return MediaProvider.VIDEO;
            default:
                return 0;
        }
    }

    /**
     * Duration in ms, width and height from an MP4 file's movie header (mvhd) and first track
     * header (tkhd), or null when the file has none.
     */
    static long[] readMp4Header(File file) {
        byte[] bytes = new byte[(int) Math.min(file.length(), 1 << 20)];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        int mvhd = indexOf(bytes, "mvhd"), tkhd = indexOf(bytes, "tkhd");
        if (mvhd < 0 || tkhd < 0) {
            return null;
        }
        boolean v1 = bytes[mvhd] == 1;
        int at = mvhd + (v1 ? 20 : 12);
        long timescale = number(bytes, at, 4);
        long duration = number(bytes, at + 4, v1 ? 8 : 4);
        int size = tkhd + (bytes[tkhd] == 1 ? 88 : 76);
        return new long[]{timescale == 0 ? 0 : duration * 1000 / timescale,
                number(bytes, size, 4) >> 16, number(bytes, size + 4, 4) >> 16};
    }

    static int indexOf(byte[] bytes, String type) {
        for (int i = 4; i + 4 <= bytes.length; i++) {
            if (bytes[i] == type.charAt(0) && bytes[i + 1] == type.charAt(1)
                    && bytes[i + 2] == type.charAt(2) && bytes[i + 3] == type.charAt(3)) {
                return i + 4; // the box's version byte
            }
        }
        return -1;
    }

    static long number(byte[] bytes, int at, int length) {
        long value = 0;
        for (int i = 0; i < length && at + i < bytes.length; i++) {
            value = (value << 8) | (bytes[at + i] & 0xff);
        }
        return value;
    }
}
