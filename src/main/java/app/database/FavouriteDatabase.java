/*
 * Keeps favourite media items in one SQLite table and turns them back into MediaItem objects. A
 * caller builds it with a Context and calls open(), which creates the DbHelper and stores a
 * writable handle in the database field. insertFavourite, existsByPath, deleteByPath and
 * getAllFavourites all work through that field, so open() must come first, and close() shuts the
 * helper afterwards. toValues and readCursor map the same MediaItem fields to the column names in
 * DbHelper, so a new column has to be added to both and to the CREATE statement.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.gallery.model.MediaItem;

import com.dorbevio.gallery.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavouriteDatabase {
    public Context context;
    public DbHelper openHelper;
    public SQLiteDatabase database;
    /**
     * open() synchronizes on this static object, so helper creation and getWritableDatabase run
     * one at a time across every instance.
     */
    public static String lockName = "dbLock";

    /**
     * A null context is not stored, and open() then hands null to DbHelper, whose constructor
     * reads resources from it.
     */
    public FavouriteDatabase(Context context) {
        if (context != null) {
            this.context = context;

        }
    }

    public void close() {
        if (openHelper != null) {
            openHelper.close();
        }
    }

    /**
     * Removes every row whose path equals str, so duplicate entries for one path all go; the path
     * is bound as an argument rather than pasted into the SQL.
     */
    public void deleteByPath(String str) {
        database.delete("Table_favourite_photo_details", "str_path = ?", new String[]{str});
    }

    /**
     * The query has no ORDER BY, so rows come in whatever order SQLite returns them; the cursor is
     * closed here once readCursor has drained it.
     */
    public List<MediaItem> getAllFavourites() {
        Cursor cursor = database.rawQuery("Select * from Table_favourite_photo_details", null);
        List<MediaItem> favourites = readCursor(cursor);
        cursor.close();
        return favourites;
    }

    /**
     * The pairing of getters to columns must match readCursor: getDate goes to str_date_time and
     * getDateTime to str_DateTime. updated_at is not taken from the item but stamped with the
     * current time, as Date.toString text, each time values are built.
     */
    public final ContentValues toValues(MediaItem IMItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbHelper.COLUMN_STR_PATH, IMItem.getPath());
        contentValues.put(DbHelper.COLUMN_STR_NAME, IMItem.getName());
        contentValues.put(DbHelper.COLUMN_STR_DATETIME, IMItem.getDate());
        contentValues.put(DbHelper.COLUMN_STR_FOLDER, IMItem.getFolder());
        contentValues.put(DbHelper.COLUMN_STR_SIZE, IMItem.getSize());
        contentValues.put(DbHelper.COLUMN_STR_TIME, IMItem.getDateTime());
        contentValues.put(DbHelper.COLUMN_STR_HEIGHT, IMItem.getHeight());
        contentValues.put(DbHelper.COLUMN_STR_WIDTH, IMItem.getWidth());
        contentValues.put(DbHelper.COLUMN_UPDATED_AT, new Date().toString());
        return contentValues;
    }

    public static class DbHelper extends SQLiteOpenHelper {
        public static final String COLUMN_STR_DATETIME = "str_date_time";
        public static final String COLUMN_STR_FOLDER = "str_folder";
        public static final String COLUMN_STR_HEIGHT = "strHeight";
        public static final String COLUMN_STR_NAME = "str_name";
        public static final String COLUMN_STR_PATH = "str_path";
        public static final String COLUMN_STR_SIZE = "str_size";
        public static final String COLUMN_STR_TIME = "str_DateTime";
        public static final String COLUMN_STR_WIDTH = "strWidth";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        public static final String FALL_TABLE_IMAGE = "Table_favourite_photo_details";

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            // Any version change drops the table and recreates it empty, so stored favourites are
            // lost on upgrade.
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS Table_favourite_photo_details");
            onCreate(sQLiteDatabase);
        }

        public DbHelper(Context context) {
            super(context, context.getResources().getString(R.string.app_name) + ".db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            // Every data column is TEXT, so size, height and width are stored and read back as
            // strings; the _id key is generated but readCursor does not read it.
            String str = "CREATE TABLE Table_favourite_photo_details (_id INTEGER PRIMARY KEY AUTOINCREMENT, str_path TEXT, str_name TEXT, str_date_time TEXT, str_folder TEXT, str_size TEXT, str_DateTime TEXT, strHeight TEXT, strWidth TEXT, updated_at TEXT )";
            sQLiteDatabase.execSQL(str);
        }
    }

    public void insertFavourite(MediaItem IMItem) {
        // Inserts without looking for an existing path, so calling it twice for one item gives two
        // rows; existsByPath tells whether a path is already stored.
        database.insert(DbHelper.FALL_TABLE_IMAGE, null, toValues(IMItem));
    }

    public boolean existsByPath(String str) {
        // Only the path column is fetched, since the row count alone decides the result: one or
        // more matches gives true.
        Cursor query = this.database.query(DbHelper.FALL_TABLE_IMAGE, new String[]{DbHelper.COLUMN_STR_PATH}, "str_path = ?", new String[]{str}, null, null, null);
        int count = query.getCount();
        query.close();
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads until moveToNext fails, so an empty cursor gives an empty list. Columns are looked up
     * by name, so column order does not matter. The caller closes the cursor.
     */
    public final List<MediaItem> readCursor(Cursor cursor) {
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            MediaItem IMItem = new MediaItem();
            IMItem.setPath(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_STR_PATH)));
            IMItem.setName(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_STR_NAME)));
            IMItem.setDate(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_STR_DATETIME)));
            IMItem.setFolder(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_STR_FOLDER)));
            IMItem.setSize(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_STR_SIZE)));
            IMItem.setDateTime(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_STR_TIME)));
            IMItem.setHeight(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_STR_HEIGHT)));
            IMItem.setWidth(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_STR_WIDTH)));
            IMItem.setUpdatedAt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_UPDATED_AT)));
            arrayList.add(IMItem);
        }
        return arrayList;
    }

    public FavouriteDatabase open() {
        synchronized (lockName) {
            // Each call builds a fresh helper and database handle; returning this lets
            // construction and opening be chained in one expression.
            this.openHelper = new DbHelper(this.context);
            this.database = this.openHelper.getWritableDatabase();
        }
        return this;
    }
}
