/*
 * Tablet variant that inherits all behavior of VPPAWebview; startWithResult picks it when isTablet
 * is true.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.vppa;

public class VPPAWebviewTablet extends VPPAWebview {

}
