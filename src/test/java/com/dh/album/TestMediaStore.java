package com.dh.album;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media store for tests (authority "media"): rows of images and videos in SQLite,
 * each with its file. Register it with Robolectric.setupContentProvider(TestMediaStore.class, "media").
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Shared by both tables; _data holds the path of the row's file, which insert sets whatever
     * the caller passes.
     */
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _display_name TEXT, "
            + "date_added INTEGER, date_modified INTEGER, duration INTEGER, _size INTEGER, "
            + "is_pending INTEGER, relative_path TEXT, date_expires INTEGER)";
    private SQLiteDatabase db;
    private File dir;

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database, so the rows last only as long as this
        // provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        // Files go under media/ in the app's cache dir; mkdirs does nothing when it already
        // exists.
        dir = new File(getContext().getCacheDir(), "media");
        dir.mkdirs();
        return true;
    }

    /** content://media/external/{images|video}/media[/id] */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static String where(Uri uri, String selection) {
        // Fewer than four segments means a collection URI with no id, so the caller's selection is
        // used unchanged.
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        // The id comes first: selection "mime_type=?" on id 7 becomes "_id=? AND (mime_type=?)",
        // and args puts "7" ahead of the caller's arguments to match.
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 4) {
            return selectionArgs;
        }
        List<String> args = new java.util.ArrayList<>();
        // The last segment is the id that fills the leading _id=? built by where.
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Each row gets its own path named by table and nanoTime, for example images-<nanos>; the
        // file appears only once something opens it for writing.
        row.put("_data", new File(dir, table(uri) + "-" + System.nanoTime()).getPath());
        // db.insert returns the new row id, or -1 on failure, which is appended to the URI the
        // caller used.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Reuses query, so an id URI selects its single row; try-with-resources closes the cursor
        // once the descriptor is open.
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            // No row for the id means no file to open.
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // parseMode turns "r" or "w" into open flags; "w" creates the file when it does not
            // exist yet, which is how the first write fills a new row's file.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
