// Stand-in for the Play Movies app's (com.google.android.videos) screen for the actions
// com.google.android.videos.intent.action.PURCHASE, PIN, UNPIN and PLAY on
// http://play.google.com/movies/api?eidr=EIDR with the extra authAccount. It shows nothing and
// finishes at once: a purchase is cancelled (unpaid) unless a test paid it (PlayMoviesProvider.pay),
// and grants nothing on the app's server; a pin starts the movie's download and an unpin removes
// it (PlayMoviesProvider); a play succeeds for a movie downloaded to the account.
package com.google.android.videos;

import android.app.Activity;
import android.os.Bundle;

public class PlayMoviesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayMoviesProvider movies = PlayMoviesProvider.get(this);
        String account = getIntent().getStringExtra("authAccount");
        String eidr = getIntent().getData().getQueryParameter("eidr");
        int result = RESULT_CANCELED;
        switch (getIntent().getAction()) {
            case "com.google.android.videos.intent.action.PURCHASE":
                result = movies.isPaid(account, eidr) ? RESULT_OK : RESULT_CANCELED;
                break;
            case "com.google.android.videos.intent.action.PIN":
                movies.pin(account, eidr);
                result = RESULT_OK;
                break;
            case "com.google.android.videos.intent.action.UNPIN":
                movies.unpin(account, eidr);
                result = RESULT_OK;
                break;
            case "com.google.android.videos.intent.action.PLAY":
                Integer status = movies.status(account, eidr);
                result = status != null && status == PlayMoviesProvider.DOWNLOADED ? RESULT_OK : RESULT_CANCELED;
                break;
        }
        setResult(result);
        finish();
    }
}
