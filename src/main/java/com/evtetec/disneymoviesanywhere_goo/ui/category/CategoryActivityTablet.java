package com.evtetec.disneymoviesanywhere_goo.ui.category;

/**
 * This is a separate class only so start can choose it for tablets. All behaviour is inherited.
 */
public class CategoryActivityTablet extends CategoryActivity {
    // All functionality comes from parent class
}
