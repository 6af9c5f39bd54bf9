/*
 * Tablet variant chosen by start(); inherits all behaviour unchanged.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

public class ConnectAccountActivityTablet extends ConnectAccountActivity
{
}
