/*
 * Serves as the media store's content provider in tests, backed by an in-memory list of path and
 * folder-name pairs that addImage appends to. register installs a fresh instance under
 * MediaStore.AUTHORITY, so rows start empty each time it is called. Row indexes double as ids:
 * insert appends its row index to the uri, and openFile turns that id back into a file path.
 */
package zenmerel.ganpatiji.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Test stand-in for the system's media provider: every query gets the image rows (_data,
 * bucket_display_name), newest first; inserted images are kept as files, so insertImage and
 * reading them back work.
 */
public class TestMediaProvider extends ContentProvider {
    /**
     * Each row is {absolute path, folder name}, matching the order of the cursor's columns.
     */
    private final ArrayList<String[]> rows = new ArrayList<>();

    public static TestMediaProvider register() {
        return Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
    }

    public void addImage(String folderName, File imageFile) {
        rows.add(new String[]{imageFile.getAbsolutePath(), folderName});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection, arguments and sort order are ignored; every query gets both
        // columns for all rows.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        // Walks backwards so the image added last is the first row.
        for (int i = rows.size() - 1; i >= 0; i--) {
            cursor.addRow(rows.get(i));
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // Creates an empty temporary file in the cache directory so a later openFile has a
            // real file to open; an IOException makes insert return null.
            addImage("Inserted", File.createTempFile("inserted", ".jpg", getContext().getCacheDir()));
            return ContentUris.withAppendedId(uri, rows.size() - 1);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // An id with no matching row throws IndexOutOfBoundsException, not FileNotFoundException.
        return ParcelFileDescriptor.open(new File(rows.get((int) ContentUris.parseId(uri))[0]), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row updated without changing any rows.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports no rows deleted and removes nothing.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
