// Stand-in for the device's MediaStore provider (authority "media"): one SQLite table of files that
// answers the external images, video and files URIs, and registers the media scanner stand-in.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public class MediaProvider extends ContentProvider {

    static final int FILES = 0, IMAGES = 1, VIDEO = 3;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Any volume name matches, so internal and external URIs read and write the same table;
        // the real provider keeps volumes apart.
        MATCHER.addURI("media", "*/file", FILES);
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/video/media", VIDEO);
    }

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        helper = new SQLiteOpenHelper(context, "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                        + " _display_name TEXT, media_type INTEGER DEFAULT 0,"
                        + " bucket_id TEXT, bucket_display_name TEXT, _size INTEGER, date_added INTEGER,"
                        + " date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER,"
                        + " resolution TEXT, duration INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        IntentFilter filter = new IntentFilter(MediaScanner.ACTION);
        filter.addDataScheme("file");
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(new MediaScanner(), filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(new MediaScanner(), filter);
        }
        return true;
    }

    /** The rows a URI covers: its media type, if it names one. */
    static String where(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String where = match == FILES ? null : "media_type = " + match;
        if (TextUtils.isEmpty(selection)) {
            return where;
        }
        return where == null ? selection : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("files", projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row goes into the single table as given, so inserting through the images or video
        // URI does not set media_type, as the real provider does.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insertOrThrow("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // As on a device, deleting a row also deletes its file.
        try (Cursor rows = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        return helper.getWritableDatabase().delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike the real provider, which reports a MIME type for the URIs it
        // serves.
        return null;
    }
}
