package com.evtetec.disneymoviesanywhere_goo.platform.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.play.OfflineMovies;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineStoreTest {

    private static Movie movie(String umid, String title) {
        return Movie.createOfflineSummary(umid, umid + "-HD", "g-" + umid, title, title, "file:///icon-" + umid, "2014-06-20", null, null);
    }

    @Test
    public void keepsTheDownloadedMoviesUntilTheyAreReplacedOrDeleted() {
        OfflineStore store = new OfflineStore(RuntimeEnvironment.getApplication());
        Movie lantern = movie("U01", "The Lantern Keeper");
        store.updateDownloadedMovies(Arrays.asList(lantern, movie("U02", "Starfall Harbor")));
        store.deleteMovies(Collections.singletonList(lantern));

        OfflineMovies movies = new OfflineMovies();
        assertNull(store.getDownloadedMovies(movies));
        assertEquals(1, movies.size());
        assertEquals("Starfall Harbor", movies.get(0).getTitle());
        assertEquals("file:///icon-U02", movies.get(0).getThumbnail().getUrl());
    }
}
