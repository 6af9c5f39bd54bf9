/*
 * Opens a TV screen that only shows the network layout; start launches it from any Context with an
 * intent that carries no extras.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.disneymoviesanywhere_goo.R;

public class TvNetworkConnectivityActivity extends TvBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TvNetworkConnectivityActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_activity_network);
    }
}
