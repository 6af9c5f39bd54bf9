/*
 * Tablet screen that inherits all behaviour from ConnectSuccessActivity unchanged.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess;

public class ConnectSuccessTabletActivity extends ConnectSuccessActivity {

}
