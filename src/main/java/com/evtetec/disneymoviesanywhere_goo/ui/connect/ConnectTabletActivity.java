package com.evtetec.disneymoviesanywhere_goo.ui.connect;

/**
 * Tablet variant of the connect screen.
 * ConnectActivity is the source of the logic for this activity.
 */
public class ConnectTabletActivity extends ConnectActivity {
}
