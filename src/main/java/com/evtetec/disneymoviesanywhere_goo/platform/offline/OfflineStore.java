/*
 * Keeps one SQLite table of movie summaries. updateDownloadedMovies writes the table as a whole,
 * getDownloadedMovies reads it back into an OfflineMovies list, and deleteMovies drops single
 * editions. These data methods are synchronized on this helper, so a read never sees a
 * half-finished replace from another thread. clear reuses the replace with no movies.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.play.OfflineMovies;

import java.util.List;

/**
 * Database of the downloaded movies' summaries, so the offline screens can list them without the
 * servers.
 */
public class OfflineStore extends SQLiteOpenHelper {

    private static final String DATABASE = "offline_movies.db";
    private static final String TABLE = "downloaded_movies";
    /**
     * This order must match the cursor.getString indices and the argument order of
     * Movie.createOfflineSummary in getDownloadedMovies.
     */
    private static final String[] COLUMNS = {"umid", "umid_edition", "guid", "title", "sort_title", "icon",
            "release_date", "home_release_date", "seo_title"};

    public OfflineStore(Context context) {
        // Version 1; onCreate runs only when the database file does not exist yet.
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (umid TEXT, umid_edition TEXT, guid TEXT, title TEXT, sort_title TEXT, "
                + "icon TEXT, release_date TEXT, home_release_date TEXT, seo_title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the stored movies to the given list. Returns the failure instead of throwing it, or
     * null.
     */
    public synchronized Throwable getDownloadedMovies(OfflineMovies movies) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null);
            while (cursor.moveToNext()) {
                movies.add(Movie.createOfflineSummary(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8)));
            }
            return null;
        } catch (Throwable e) {
            // Any failure, including opening the database, is handed to the caller, and rows added
            // before it stay in the list.
            return e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces the stored movies with the given ones; null leaves the store empty.
     */
    public synchronized void updateDownloadedMovies(List<Movie> movies) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all the inserts commit together. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows remain.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            if (movies != null) {
                for (Movie movie : movies) {
                    ContentValues values = new ContentValues();
                    values.put("umid", movie.getUmid());
                    values.put("umid_edition", movie.getUmidEdition());
                    values.put("guid", movie.getGuid());
                    values.put("title", movie.getTitle());
                    values.put("sort_title", movie.getSortTitle());
                    // Stores the thumbnail's URL, or null when the movie has no thumbnail.
                    values.put("icon", movie.getThumbnail() != null ? movie.getThumbnail().getUrl() : null);
                    values.put("release_date", movie.getTheatricalReleaseDate());
                    values.put("home_release_date", movie.getHomeReleaseDate());
                    values.put("seo_title", movie.getSEOTitle());
                    // insert returns -1 instead of throwing when a row fails, so such a row is
                    // skipped while the rest still commit.
                    db.insert(TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteMovies(List<Movie> movies) {
        SQLiteDatabase db = getWritableDatabase();
        for (Movie movie : movies) {
            // Removes every row of that edition; each delete is its own statement, outside any
            // transaction.
            db.delete(TABLE, "umid_edition = ?", new String[]{movie.getUmidEdition()});
        }
    }

    public void clear() {
        updateDownloadedMovies(null);
    }
}
