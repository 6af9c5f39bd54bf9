/*
 * Answers system search-suggestion queries by running a blocking catalog search and returning the
 * movies as rows of a MatrixCursor. query accepts only the suggest URI and takes the search term
 * from selectionArgs[0]. getSuggestions obtains the Retrofit catalog client through
 * provideDMACatalogPlatform, which builds it on first use and keeps it in a static field shared
 * across instances. onCreate must run first, because it stores the app context and creates the
 * mEnvironment that the search and the client both read. Insert, delete and update always throw.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.evtetec.common.BaseApplication;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SearchList;
import com.evtetec.studios.android.cathoid.utils.Util;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.MainThreadExecutor;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class TvVideoContentProvider extends ContentProvider {

    /**
     * The UriMatcher is built from this value during class initialisation, so reassigning it later
     * has no effect on matching.
     */
    public static String AUTHORITY = "com.evtetec.disneymoviesanywhere_goo";

    /*
     * Always return Suggestions for the search_suggest_query
     * URI is content://AUTHORITY/search_suggest_query/<search term>
     * used for/from Search Manager
     */
    private static final int SEARCH_SUGGEST = 0;

    /*
     * Match code for a suggestion shortcut refresh; no URI is registered for it.
     */
    private static final int REFRESH_SHORTCUT = 1;

    /**
     * Declared after AUTHORITY, so AUTHORITY is already set when the static initialiser builds the
     * matcher.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    DMAEnvironment mEnvironment;

    private static DMACatalogPlatform mDMACatalogPlatformSingleton = null;

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
        final String suggest_query_path = SearchManager.SUGGEST_URI_PATH_QUERY;
        L.d("suggest_uri_path_query: " + suggest_query_path);
        // Both the bare suggest path and the path plus one segment map to SEARCH_SUGGEST. The term
        // is read from selectionArgs, not from the path.
        matcher.addURI(AUTHORITY, suggest_query_path, SEARCH_SUGGEST);
        matcher.addURI(AUTHORITY, suggest_query_path + "/*", SEARCH_SUGGEST);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        L.d();
        // ContentProvider.onCreate runs before Application.onCreate, so the app context is stored
        // here for the debug checks and client setup that read it later.
        DMAApplication.setAppContext(getContext().getApplicationContext());
        mEnvironment = new DMAEnvironment(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        L.d("uri = %s", uri);
        L.d("DMAApplication.getAppContext() = %s", (DMAApplication.getAppContext() != null));

        switch (URI_MATCHER.match(uri)) {
            case SEARCH_SUGGEST:
                // A null array is rejected here. An empty array would instead fail at the index on
                // the next lines.
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                L.d("search suggest: " + selectionArgs[0] + " URI: " + uri);
                return getSuggestions(selectionArgs[0]);

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    private Cursor getSuggestions(String query) {
        L.d("query = %s", query);
        query = query.toLowerCase();
        // The column order must match the order of the values array built for each movie, because
        // the debug log pairs columns[i] with values[i].
        String[] columns = new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
                SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR,
                SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                SearchManager.SUGGEST_COLUMN_DURATION,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
        };

        MatrixCursor cursor =  new MatrixCursor(columns);
        mDMACatalogPlatformSingleton = provideDMACatalogPlatform(mEnvironment);

        SearchList searchList;
        try {
            // A synchronous call on the caller's thread. A RetrofitError yields an empty cursor
            // rather than an exception.
            searchList = mDMACatalogPlatformSingleton.searchMovies(query, Movie.getFields(),
                    18, true);
        } catch (RetrofitError e) {
            e.printStackTrace();
            return cursor;
        }
        // Unlike the search fragment, no entitlement set is passed, so ownership plays no part in
        // the suggestions.
        searchList.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(),
                mEnvironment.getScreenDensityOrderMap(), null, null,
                null);
        List<Movie> movies = searchList.getMovies();

        L.d("movies = %s", (movies == null ? "null" : movies.size()));
        if (movies != null) {
            for (Movie movie : movies) {
                try {
                    final String THUMBNAILURL = "thumbnailUrl";
                    // A movie without a thumbnail throws here, and the catch below skips just that
                    // movie.
                    final String thumbnailUrl = movie.getThumbnail().getUrl();
                    // For a guid G and thumbnail URL U this produces "G?thumbnailUrl=U", with
                    // neither value encoded.
                    String intentData = String.format("%s?%s=%s", movie.getGuid(), THUMBNAILURL, thumbnailUrl);
                    Object values[] = new Object[] {
                            movie.getGuid(),
                            movie.getTitle(),
                            "video/mp4",
                            movie.getTheatricalReleaseYear(),
                            movie.getThumbnail().getUrl(),
                            movie.getMilliSecondsRuntime(),
                            intentData,
                    };

                    // Each column is logged with its value only in debug builds.
                    if(Util.isInDebugMode(DMAApplication.getAppContext())) {
                        for (int i = 0; i < values.length; i++) {
                            L.d("%s = \"%s\"", columns[i], values[i]);
                        }
                    }
                    cursor.addRow(values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        L.d("uri = %s", uri);
        switch (URI_MATCHER.match(uri)) {
            case SEARCH_SUGGEST:
                type = SearchManager.SUGGEST_MIME_TYPE;
                break;
            case REFRESH_SHORTCUT:
                type = SearchManager.SHORTCUT_MIME_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, so every write method throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }


    /**
     * Builds the client only while the static field is null. Later calls return that same
     * instance, whatever environment they pass.
     */
    DMACatalogPlatform provideDMACatalogPlatform(final DMAEnvironment environment) {
        L.d();
        if (mDMACatalogPlatformSingleton == null) {
            L.d("creating mDMACatalogPlatformSingleton");
            OkHttpClient client = new OkHttpClient();
            // Reads and connects each time out after two minutes, and responses go through the
            // shared platform disk cache.
            client.setReadTimeout(2L, TimeUnit.MINUTES);
            client.setConnectTimeout(2L, TimeUnit.MINUTES);
            // Set the client cache.
            client.setCache(DMADaggerModule.getPlatformDiskCache());

            // The Stetho network interceptor is added only in debug mode.
            if(Util.isInDebugMode(BaseApplication.getAppContext())) {
                client.networkInterceptors().add(new StethoInterceptor());
            }

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(environment.getCatalogPlatformUrl())
                    .setConverter(new GsonConverter(new GsonBuilder().create()))
                    .setClient(new OkClient(client))
                    .setExecutors(Executors.newCachedThreadPool(), new MainThreadExecutor())
                    .setRequestInterceptor(DMADaggerModule.getPlatformRequestInterceptor(environment))
                    .build();

            mDMACatalogPlatformSingleton = restAdapter.create(DMACatalogPlatform.class);
        }
        return mDMACatalogPlatformSingleton;
    }

}
