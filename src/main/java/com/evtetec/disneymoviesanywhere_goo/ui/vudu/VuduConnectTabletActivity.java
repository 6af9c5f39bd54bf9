/*
 * Tablet variant that inherits all behavior of VuduConnectActivity unchanged.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.vudu;

public class VuduConnectTabletActivity extends VuduConnectActivity {

}
