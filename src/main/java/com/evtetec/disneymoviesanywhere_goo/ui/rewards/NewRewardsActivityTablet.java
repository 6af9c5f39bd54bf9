package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

/**
 * Tablet Specific version of the NewRewardsActivity.java
 */
public class NewRewardsActivityTablet extends NewRewardsActivity {

}
