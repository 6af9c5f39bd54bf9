/*
 * Tablet entry point; inherits all sign-in and result behaviour unchanged.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.verizon;

public class VerizonConnectTabletActivity extends VerizonConnectActivity {
}
