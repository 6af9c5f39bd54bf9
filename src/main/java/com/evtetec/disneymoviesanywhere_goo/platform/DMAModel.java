/*
 * Declares an empty model class with no fields or methods.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

public class DMAModel {
}
