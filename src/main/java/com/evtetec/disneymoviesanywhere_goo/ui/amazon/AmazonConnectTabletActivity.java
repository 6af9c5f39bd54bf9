package com.evtetec.disneymoviesanywhere_goo.ui.amazon;

/**
 * This is a separate class only so startWithResult can choose it for tablets. All behaviour is
 * inherited.
 */
public class AmazonConnectTabletActivity extends AmazonConnectActivity {
    // All functionality comes from parent class
}
