/*
 * A separate activity class for tablets that reuses the Microsoft sign-in flow unchanged.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.microsoft;

public class MicrosoftConnectTabletActivity extends MicrosoftConnectActivity{}
