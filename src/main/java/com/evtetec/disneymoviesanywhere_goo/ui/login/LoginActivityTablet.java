package com.evtetec.disneymoviesanywhere_goo.ui.login;

/**
 * Tablet variant of {@link LoginActivity}, started by {@link LoginActivity#start} on tablets.
 */
public class LoginActivityTablet extends LoginActivity {

}
