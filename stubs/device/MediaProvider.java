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
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public class MediaProvider extends ContentProvider {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

    static final int FILES = 0, IMAGES = 1, VIDEO = 3, FILE_ID = 10, IMAGE_ID = 11, VIDEO_ID = 13;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/file", FILES);
        MATCHER.addURI("media", "*/file/#", FILE_ID);
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/images/media/#", IMAGE_ID);
        MATCHER.addURI("media", "*/video/media", VIDEO);
        MATCHER.addURI("media", "*/video/media/#", VIDEO_ID);
    }

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        helper = new SQLiteOpenHelper(context, "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                        + " _display_name TEXT, title TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0,"
                        + " bucket_id TEXT, bucket_display_name TEXT, _size INTEGER, date_added INTEGER,"
                        + " date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER,"
                        + " resolution TEXT, duration INTEGER, orientation INTEGER DEFAULT 0)");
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

    /** The rows a URI covers: its media type and, for an item URI, its id. */
    static String where(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String where = match % 10 == FILES ? null : "media_type = " + match % 10;
        if (match >= 10) {
            String byId = "_id = " + ContentUris.parseId(uri);
            where = where == null ? byId : where + " AND " + byId;
        }
        if (TextUtils.isEmpty(selection)) {
            return where;
        }
        return where == null ? selection : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        ContentValues row = new ContentValues(values);
        if (match == IMAGES || match == VIDEO) {
            row.put("media_type", match);
        }
        long id = helper.getWritableDatabase().insertOrThrow("files", null, row);
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        notifyChange(uri);
        return itemUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("files", values, where(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // As on a device, deleting a row also deletes its file.
        try (Cursor rows = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        int count = helper.getWritableDatabase().delete("files", where(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** Tells the observers of the volume's files, images and video URIs. */
    void notifyChange(Uri uri) {
        for (String path : new String[]{"file", "images/media", "video/media"}) {
            getContext().getContentResolver().notifyChange(
                    Uri.parse("content://media/" + uri.getPathSegments().get(0) + "/" + path), null);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
