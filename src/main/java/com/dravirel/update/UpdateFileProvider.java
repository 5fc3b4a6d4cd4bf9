/*
 * AppUtils.installApk builds the URI with getUriForFile, and the installer's read comes back
 * through openFile, which maps the last path segment to a file in the served folder.
 */
package com.dravirel.update;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the update download to the installer: content://<package>.update.fileprovider/<name>
 * is the file <name> in the folder DownloadUtils saves to (the parent of getExternalFilesDir("")),
 * read-only.
 */
public class UpdateFileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, File file) {
        return new Uri.Builder().scheme("content")
                .authority(context.getPackageName() + ".update.fileprovider")
                .appendPath(file.getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File dir = getContext().getExternalFilesDir("").getParentFile();
        // The requested mode is ignored and the file is always opened read-only; a missing file
        // throws FileNotFoundException.
        return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    /**
     * Only openFile and getType serve data; query, insert, delete and update do nothing.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
