package com.evtetec.disneymoviesanywhere_goo.platform.cache;

import android.app.Application;
import android.util.Log;

import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteVideos;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Featured;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OwnedMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.play.OfflineMovies;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Performance cache providing a caching layer in-between API calls and data manipulation.
 * <p/>
 * Content is kept in memory and serialized as JSON to a subdirectory of the app's cache
 * directory.
 * <p/>
 * When the same cacheable object is saved, the previous version is replaced with
 * the new version.
 * <p/>
 * Serialization occurs on write
 * Deserialization occurs on construction or on read when the object is not in memory
 */
public class DMACache {
    private static final String TAG = "DMA.DMACache";
    private static final String CACHE_CATEGORIES = "cacheCategories";
    private static final String CACHE_FEATURED = "cacheFeatured";
    private static final String CACHE_FAVORITES = "cacheFavorites";
    private static final String CACHE_FAVORITE_MOVIES = "cacheFavoriteMovies";
    private static final String CACHE_FAVORITE_VIDEOS = "cacheFavoriteVideos";
    private static final String CACHE_ONTHISDEVICE = "cacheOnThisDevice";
    private static final String CACHE_MYMOVIES_OWNED = "cacheMyMoviesOwned";
    private static final String CACHE_ENTITLEMENTS = "cacheEntitlements";

    /**
     * Default Gson settings produce compact output with no newlines. readFromFile depends on this
     * when it joins lines.
     */
    private final Gson mGson;
    private final Application mContext;
    // Is the memory cache enabled
    private boolean mMemoryCacheEnabled;
    // Flags: Is the content in memory
    private boolean mCategoriesInMemory;
    /**
     * The flags are kept apart from the pointers because writing null sets the flag with a null
     * pointer. A later read then returns null from memory without touching the file.
     */
    private boolean mFeaturedInMemory;
    private boolean mFavoritesInMemory;
    private boolean mFavoriteMoviesInMemory;
    private boolean mMyMoviesOwnedInMemory;
    private boolean mEntitlementsInMemory;
    private boolean mOnThisDeviceInMemory;
    private boolean mFavoriteVideosInMemory;

    // Memory object cache pointers
    private DomainCategories mCategories;
    private Featured mFeatured;
    private FavoriteMovies mFavorites;
    /**
     * mFavorites and mFavoriteMovies share a type but live in different files. Writing one never
     * updates the other.
     */
    private FavoriteMovies mFavoriteMovies;
    private OwnedMovies mMyMoviesOwned;
    private Entitlements mEntitlements;
    private OfflineMovies mOnThisDevice;
    private FavoriteVideos mFavoriteVideos;
    // Cache file directory location
    private final File mCacheDir;

    /**
     * Does file I/O on the calling thread. It reads every cached object from disk before
     * returning.
     */
    public DMACache(Application context) {
        mGson = new GsonBuilder().create();

        mContext = context;
        mMemoryCacheEnabled = true;
        mCategories = null;
        mCategoriesInMemory = false;
        mFeatured = null;
        mFeaturedInMemory = false;
        mFavorites = null;
        mFavoritesInMemory = false;
        mFavoriteMovies = null;
        mFavoriteMoviesInMemory = false;
        mMyMoviesOwned = null;
        mMyMoviesOwnedInMemory = false;
        mOnThisDeviceInMemory = false;
        mFavoriteVideosInMemory = false;
        mOnThisDevice = null;
        mEntitlementsInMemory = false;
        mEntitlements = null;
        mFavoriteVideos = null;
        // The directory is settled before the reads below, because every file path resolves
        // against mCacheDir.
        File cacheRoot = mContext.getCacheDir();
        File cacheDir = new File(cacheRoot, "performanceCache");
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Log.e(TAG, "Failed to create subdirectory in cache.  Performance cache disabled.");
                // mCacheDir is not yet assigned here, so removeAllFiles sees null and deletes
                // nothing.
                setMemoryCacheEnabled(false);
                mCacheDir = null;
            } else {
                mCacheDir = cacheDir;
            }
        } else {
            mCacheDir = cacheDir;
        }
        //Lets read as much as we can from disk at this point
        readFeatured();
        // Every read that finds a file also marks that object as in memory. While the memory cache
        // stays enabled, later reads skip the disk.
        readFavorites();
        readFavoriteMovies();
        readFavoriteVideos();
        readMyMoviesOwned();
        readOnThisDevice();
        readCategories();
        readOnThisDevice();
        readEntitlements();
    }


    /**
     * Replaces the whole file with the object's JSON. A null object is stored as the text null and
     * reads back as null. Errors are logged and dropped, so callers cannot tell that a write
     * failed.
     */
    private void writeToFile(String filename, Object object) {
        FileOutputStream fOut = null;
        try {
            File file = new File(mCacheDir, filename);
            // Does nothing when the file already exists. FileOutputStream truncates it anyway.
            file.createNewFile();
            fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            // The writer and reader both use the platform default charset, so the two agree on the
            // same device.
            myOutWriter.append(mGson.toJson(object));

            myOutWriter.close();
            fOut.close();
        } catch (Throwable e) {
            Log.e(TAG, "Could not write " + (object == null ? "null" : object.getClass().getName()) + " to cache.");
        } finally {
            if (fOut != null) try { fOut.close(); } catch (Throwable ignored) { }
        }
    }

    /**
     * Returns null for any failure: a missing file, an I/O error or malformed JSON. An empty file
     * also gives null, because Gson returns null for empty input. Callers treat null as not
     * cached.
     */
    private <T> T readFromFile(String filename, Class<T> type) {
        FileInputStream fIn = null;
        try {
            File file = new File(mCacheDir, filename);
            fIn = new FileInputStream(file);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow = "";
            StringBuilder json = new StringBuilder();
            // readLine drops line breaks. That is harmless because Gson's compact output is a
            // single line, and escapes any newline inside strings.
            while ((aDataRow = myReader.readLine()) != null) {
                json.append(aDataRow);
            }
            myReader.close();
            fIn.close();
            return mGson.fromJson(json.toString(), type);
        } catch (Throwable e) {
            Log.v(TAG, "Could not read " + type.getName() + " from cache.");
            return null;
        } finally {
            if (fIn != null) try { fIn.close(); } catch (Throwable ignored) { }
        }
    }

    /**
     * A missing file makes delete return false, which is ignored. Removing an entry that was never
     * cached is therefore harmless.
     */
    private void removeFile(String filename) {
        File file = new File(mCacheDir, filename);
        file.delete();
    }

    /**
     * Deletes only the direct entries of the directory and keeps the directory itself.
     */
    private void removeAllFiles() {
        // No cache directory (not yet set or could not be created): nothing to delete
        if (mCacheDir == null)
            return;
        String[] saveDir = mCacheDir.list();
        if (saveDir == null)
            return;
        // A for loop for deleting all the files
        for (String aSaveDir : saveDir) {
            new File(mCacheDir, aSaveDir).delete();
        }
    }

    /**
     * Is the memory cache enabled? Default: true
     *
     * @param enable enable or disable the object memory cache
     */
    public void setMemoryCacheEnabled(boolean enable) {
        // When disabled, every read goes to disk, but writes still fill both memory and file.
        // Files deleted here can therefore reappear on the next write.
        mMemoryCacheEnabled = enable;

        // If we disable the cache, remove any data from the file store
        if (!enable)
            removeAllFiles();
    }

    /**
     * Clear the memory cache only.
     */
    public void clearMemoryCache() {
        // Files are kept, so the next read of each object reloads it from disk.
        mFavorites = null;
        mFavoritesInMemory = false;
        mFavoriteMovies = null;
        mFavoriteMoviesInMemory = false;
        mMyMoviesOwned = null;
        mMyMoviesOwnedInMemory = false;
        mFeatured = null;
        mFeaturedInMemory = false;
        mEntitlements = null;
        mEntitlementsInMemory = false;
        mOnThisDevice = null;
        mOnThisDeviceInMemory = false;
        mFavoriteVideos = null;
        mFavoriteVideosInMemory = false;
        mCategories = null;
        mCategoriesInMemory = false;
    }

    /**
     * Clear the memory and file system cache
     */
    public void clearCache() {
        // User data goes first. Featured and categories are then cleared, leaving nothing cached
        // in memory or on disk.
        clearUserCache();

        mFeatured = null;
        mFeaturedInMemory = false;
        removeFeatured();

        mCategories = null;
        mCategoriesInMemory = false;
        removeCategories();
    }

    /**
     * Clear the user-specific memory and file system cache
     */
    public void clearUserCache() {
        // Featured and categories are left untouched here, so they survive a change of user.
        mFavorites = null;
        mFavoritesInMemory = false;
        removeFavorites();

        mEntitlements = null;
        mEntitlementsInMemory = false;
        removeEntitlements();

        mFavoriteMovies = null;
        mFavoriteMoviesInMemory = false;
        removeFavoriteMovies();

        mMyMoviesOwned = null;
        mMyMoviesOwnedInMemory = false;
        removeMyMoviesOwned();

        mOnThisDevice = null;
        mOnThisDeviceInMemory = false;
        removeOnThisDevice();

        mFavoriteVideos = null;
        mFavoriteVideosInMemory = false;
        removeFavoriteVideos();
    }

    /**
     * Set the categories
     *
     * @param categories categories set
     */
    public void writeCategories(DomainCategories categories) {
        // Memory is updated before the file. If the write fails, the new value is still returned
        // until memory is cleared or the app restarts.
        mCategoriesInMemory = true;
        mCategories = categories;
        writeToFile(CACHE_CATEGORIES, categories);
    }

    /**
     * Get the categories
     *
     * @return the categories
     */
    public DomainCategories readCategories() {
        DomainCategories out;
        // With the memory cache disabled this always reads the file. A successful read still
        // stores the result in the memory fields.
        if (mMemoryCacheEnabled && mCategoriesInMemory)
            out = mCategories;
        else {
            out = readFromFile(CACHE_CATEGORIES, DomainCategories.class);
            // A null from disk leaves the flag false, so the next call tries the file again.
            if (out != null) {
                mCategoriesInMemory = true;
                mCategories = out;
            }
        }
        return out;
    }

    /**
     * Remove the categories
     */
    public void removeCategories() {
        // Memory is cleared first, so a read after this cannot return the old value even if the
        // delete fails.
        mCategories = null;
        mCategoriesInMemory = false;
        removeFile(CACHE_CATEGORIES);
    }

    /**
     * Set the featured list
     *
     * @param featured featured list
     */
    public void writeFeatured(Featured featured) {
        mFeaturedInMemory = true;
        mFeatured = featured;
        writeToFile(CACHE_FEATURED, featured);
    }

    /**
     * Get the featured list
     *
     * @return the featured list
     */
    public Featured readFeatured() {
        Featured out;
        if (mMemoryCacheEnabled && mFeaturedInMemory)
            out = mFeatured;
        else {
            out = readFromFile(CACHE_FEATURED, Featured.class);
            if (out != null) {
                mFeaturedInMemory = true;
                mFeatured = out;
            }
        }
        return out;
    }

    /**
     * Remove the featured list
     */
    public void removeFeatured() {
        mFeatured = null;
        mFeaturedInMemory = false;
        removeFile(CACHE_FEATURED);
    }

    /**
     * Set the favorites list
     *
     * @param favorites the favorites list
     */
    public void writeFavorites(FavoriteMovies favorites) {
        // Stored in its own file, separate from writeFavoriteMovies, even though both take
        // FavoriteMovies.
        mFavoritesInMemory = true;
        mFavorites = favorites;
        writeToFile(CACHE_FAVORITES, favorites);
    }

    /**
     * Get the favorites list
     *
     * @return the favorites list
     */
    public FavoriteMovies readFavorites() {
        FavoriteMovies out;
        if (mMemoryCacheEnabled && mFavoritesInMemory)
            out = mFavorites;
        else {
            out = readFromFile(CACHE_FAVORITES, FavoriteMovies.class);
            if (out != null) {
                mFavorites = out;
                mFavoritesInMemory = true;
            }
        }
        return out;
    }

    /**
     * Remove the favorites list
     */
    public void removeFavorites() {
        mFavorites = null;
        mFavoritesInMemory = false;
        removeFile(CACHE_FAVORITES);
    }

    /**
     * Set the favorite movies list
     *
     * @param favoriteMovies the favorite movies list
     */
    public void writeFavoriteMovies(FavoriteMovies favoriteMovies) {
        mFavoriteMoviesInMemory = true;
        mFavoriteMovies = favoriteMovies;
        writeToFile(CACHE_FAVORITE_MOVIES, favoriteMovies);
    }

    /**
     * Get the favorite movies list
     *
     * @return the favorite movies list
     */
    public FavoriteMovies readFavoriteMovies() {
        FavoriteMovies out;
        if (mMemoryCacheEnabled && mFavoriteMoviesInMemory)
            out = mFavoriteMovies;
        else {
            out = readFromFile(CACHE_FAVORITE_MOVIES, FavoriteMovies.class);
            if (out != null) {
                mFavoriteMoviesInMemory = true;
                mFavoriteMovies = out;
            }
        }
        return out;
    }

    /**
     * Remove the favorite movies list
     */
    public void removeFavoriteMovies() {
        mFavoriteMovies = null;
        mFavoriteMoviesInMemory = false;
        removeFile(CACHE_FAVORITE_MOVIES);
    }

    /**
     * Set the entitlements
     *
     * @param entitlements The entitlements to set
     */
    public void writeEntitlements(Entitlements entitlements) {
        mEntitlementsInMemory = true;
        mEntitlements = entitlements;
        writeToFile(CACHE_ENTITLEMENTS, entitlements);
    }

    /**
     * Get the entitlements
     *
     * @return the entitlements
     */
    public Entitlements readEntitlements() {
        Entitlements out;
        if (mMemoryCacheEnabled && mEntitlementsInMemory)
            out = mEntitlements;
        else {
            out = readFromFile(CACHE_ENTITLEMENTS, Entitlements.class);
            if (out != null) {
                mEntitlementsInMemory = true;
                mEntitlements = out;
            }
        }
        return out;
    }

    /**
     * Remove the entitlements
     */
    public void removeEntitlements() {
        mEntitlements = null;
        mEntitlementsInMemory = false;
        removeFile(CACHE_ENTITLEMENTS);
    }

    /**
     * Set the owned movies list
     *
     * @param myMoviesOwned The owned movies list to set
     */
    public void writeMyMoviesOwned(OwnedMovies myMoviesOwned) {
        mMyMoviesOwnedInMemory = true;
        mMyMoviesOwned = myMoviesOwned;
        writeToFile(CACHE_MYMOVIES_OWNED, myMoviesOwned);
    }

    /**
     * Get the owned movies list
     *
     * @return the owned movies list
     */
    public OwnedMovies readMyMoviesOwned() {
        OwnedMovies out;
        if (mMemoryCacheEnabled && mMyMoviesOwnedInMemory)
            out = mMyMoviesOwned;
        else {
            out = readFromFile(CACHE_MYMOVIES_OWNED, OwnedMovies.class);
            if (out != null) {
                mMyMoviesOwnedInMemory = true;
                mMyMoviesOwned = out;
            }
        }
        return out;
    }

    /**
     * Remove the owned movies list
     */
    public void removeMyMoviesOwned() {
        mMyMoviesOwned = null;
        mMyMoviesOwnedInMemory = false;
        removeFile(CACHE_MYMOVIES_OWNED);
    }

    /**
     * Set the "on this device" movies
     *
     * @param onThisDevice the "on this device" movies list to set
     */
    public void writeOnThisDevice(OfflineMovies onThisDevice) {
        mOnThisDeviceInMemory = true;
        mOnThisDevice = onThisDevice;
        writeToFile(CACHE_ONTHISDEVICE, onThisDevice);
    }

    /**
     * Get the "on this device" movies list
     *
     * @return the "on this device" movies list
     */
    public OfflineMovies readOnThisDevice() {
        OfflineMovies out;
        if (mMemoryCacheEnabled && mOnThisDeviceInMemory)
            out = mOnThisDevice;
        else {
            out = readFromFile(CACHE_ONTHISDEVICE, OfflineMovies.class);
            if (out != null) {
                mOnThisDeviceInMemory = true;
                mOnThisDevice = out;
            }
        }
        return out;
    }

    /**
     * Remove the "on this device" movies list
     */
    public void removeOnThisDevice() {
        mOnThisDevice = null;
        mOnThisDeviceInMemory = false;
        removeFile(CACHE_ONTHISDEVICE);
    }

    /**
     * Set the favorite videos
     *
     * @param favoriteVideos the favorite videos to set
     */
    public void writeFavoriteVideos(FavoriteVideos favoriteVideos) {
        mFavoriteVideosInMemory = true;
        mFavoriteVideos = favoriteVideos;
        writeToFile(CACHE_FAVORITE_VIDEOS, favoriteVideos);
    }

    /**
     * Get the favorite videos
     *
     * @return the favorite videos
     */
    public FavoriteVideos readFavoriteVideos() {
        FavoriteVideos out;
        if (mMemoryCacheEnabled && mFavoriteVideosInMemory)
            out = mFavoriteVideos;
        else {
            out = readFromFile(CACHE_FAVORITE_VIDEOS, FavoriteVideos.class);
            if (out != null) {
                mFavoriteVideosInMemory = true;
                mFavoriteVideos = out;
            }
        }
        return out;
    }

    /**
     * Remove the favorite videos
     */
    public void removeFavoriteVideos() {
        mFavoriteVideos = null;
        mFavoriteVideosInMemory = false;
        removeFile(CACHE_FAVORITE_VIDEOS);
    }
}
