// Stand-in for the Play Movies app's (com.google.android.videos) downloads provider, authority
// com.google.android.videos.api: movies/downloads?authAccount=ACCOUNT lists the movies pinned to
// that account, columns eidr and download_status (1 downloading, 2 downloaded). A pin downloads
// for DOWNLOAD_MILLIS of device time, an unpin removes the movie. It also keeps the purchases
// that PlayMoviesActivity answers: none is paid unless a test's own call to pay says so.
package com.google.android.videos;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PlayMoviesProvider extends ContentProvider {

    public static final String AUTHORITY = "com.google.android.videos.api";
    static final int DOWNLOADING = 1;
    static final int DOWNLOADED = 2;
    public static final long DOWNLOAD_MILLIS = 2000;

    /** "account eidr" to the device time of its pin. */
    private final Map<String, Long> mPins = new LinkedHashMap<>();
    private final Set<String> mPaid = new HashSet<>();

    static PlayMoviesProvider get(Context context) {
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY)) {
            return (PlayMoviesProvider) client.getLocalContentProvider();
        }
    }

    /** The store's answer to the account's next purchase of the movie: paid. */
    public synchronized void pay(String account, String eidr) {
        mPaid.add(account + " " + eidr);
    }

    synchronized boolean isPaid(String account, String eidr) {
        return mPaid.remove(account + " " + eidr);
    }

    synchronized void pin(String account, String eidr) {
        if (!mPins.containsKey(account + " " + eidr)) {
            mPins.put(account + " " + eidr, SystemClock.uptimeMillis());
        }
    }

    synchronized void unpin(String account, String eidr) {
        mPins.remove(account + " " + eidr);
    }

    synchronized Integer status(String account, String eidr) {
        Long pinned = mPins.get(account + " " + eidr);
        if (pinned == null) {
            return null;
        }
        return SystemClock.uptimeMillis() - pinned < DOWNLOAD_MILLIS ? DOWNLOADING : DOWNLOADED;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/movies/downloads".equals(uri.getPath()) || uri.getQueryParameter("authAccount") == null) {
            return null;
        }
        String account = uri.getQueryParameter("authAccount");
        MatrixCursor cursor = new MatrixCursor(new String[]{"eidr", "download_status"});
        for (String key : mPins.keySet()) {
            if (key.startsWith(account + " ")) {
                String eidr = key.substring(account.length() + 1);
                cursor.addRow(new Object[]{eidr, status(account, eidr)});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
