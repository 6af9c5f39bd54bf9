/*
 * Subclasses MainActivity without adding or overriding any members.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main;

public class MainActivityTablet extends MainActivity {
}
