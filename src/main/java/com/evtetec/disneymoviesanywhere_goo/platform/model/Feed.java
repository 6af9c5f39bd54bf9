package com.evtetec.disneymoviesanywhere_goo.platform.model;

/**
 * A feed of the featured and rewards responses: the same name, category and title as a Category.
 */
public class Feed extends Category {
}
