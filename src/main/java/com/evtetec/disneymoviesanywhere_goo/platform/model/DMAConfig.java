/*
 * Gson-mapped app configuration with typed getters. Several getters replace a missing numeric
 * value with a fixed default, and isSunset() settles the sunset flag between the root field and
 * the nested feature options.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class DMAConfig {
	
	@SerializedName(SUNSET) private Boolean sunset; // TODO deprecated ?
	@SerializedName(VPPA_PROMPT_THRESHOLD) private Long vppaPromptThreshold; 
	@SerializedName(VPPA_LINK_GATE_THRESHOLD) private Long vppaLinkGateThreshold; 
	@SerializedName(VPPA_REPROMPT_PERIOD) private Long vppaRepromptPeriod;
	@SerializedName(VPPA_REDEEM_GATE_THRESHOLD) private Long vppaRedeemGateThreshold;
	@SerializedName(VPPA_URL) private String vppaUrl;
	@SerializedName(CATALOG_IDS) private CatalogIds catalogIds;
	@SerializedName(MAX_DISCOVER_VIEWS) private Integer maxUnauthenticatedViews;
	@SerializedName(REWARDS_PROVIDER) private RewardsProvider rewardsProvider;
	@SerializedName(FEATURE_OPTIONS) private FeatureOptions featureOptions;
	/**
	 * Bound with a literal key rather than a constant, unlike the other fields.
	 */
	@SerializedName("sunsetBanner") private SunsetBannerModel sunsetBannerModel;

	public SunsetBannerModel getSunsetBannerModel() {
		return sunsetBannerModel;
	}

	public CatalogIds getCatalogIds() {
		return catalogIds;
	}

	public RewardsProvider getRewardsProvider() {
		return rewardsProvider;
	}

	public FeatureOptions getFeatureOptions() {
		return featureOptions;
	}

	/**
	 * An absent value counts as zero.
	 */
	public Integer getMaxUnauthenticatedViews() {
		return (maxUnauthenticatedViews != null) ? maxUnauthenticatedViews : 0;
	}
	
	/**
	 * Falls back to 2592000 when the key is absent, and the link gate threshold below uses the
	 * same default.
	 */
	public Long getVppaPromptThreshold() {
		return (vppaPromptThreshold != null) ? vppaPromptThreshold : 2592000L;
	}

	public Long getVppaLinkGateThreshold() {
		return (vppaLinkGateThreshold != null) ? vppaLinkGateThreshold : 2592000L;
	}

	/**
	 * Defaults to 0 when absent, unlike the prompt and link gate thresholds.
	 */
	public Long getVppaRedeemGateThreshold() {
		return (vppaRedeemGateThreshold != null) ? vppaRedeemGateThreshold : 0L;
	}

	/**
	 * Defaults to 86400 when absent.
	 */
	public Long getVppaRepromptPeriod() {
		return (vppaRepromptPeriod != null) ? vppaRepromptPeriod : 86400L;
	}
	
	public String getVppaUrl() {
		return vppaUrl;
	}
	
	/**
	 * The nested value wins: a non-null isSunset() from the feature options' app features is
	 * returned. Otherwise the root sunset field is returned, and it may itself be null, so callers
	 * must handle a null result.
	 */
	public Boolean isSunset() {
		if (featureOptions == null) {
			// Return sunset (root field)
			return sunset;
		} else {
			AppFeatures appFeatures = featureOptions.getAppFeatures();
			if(appFeatures != null && (appFeatures.isSunset() != null)) {
				// Return sunset (featureOptions object)
				return appFeatures.isSunset();
			} else {
				// Return sunset (root field)
				return sunset;
			}
		}
	}
	
	public static final String SUNSET = "sunset";
	public static final String VPPA_PROMPT_THRESHOLD = "vppaPromptThreshold";
	public static final String VPPA_LINK_GATE_THRESHOLD = "vppaLinkGateThreshold";
	public static final String VPPA_REPROMPT_PERIOD = "vppaRepromptPeriod";
	public static final String VPPA_REDEEM_GATE_THRESHOLD = "vppaRedeemGateThreshold";
	/**
	 * The JSON key is vppaURL, capitalized differently from the field name.
	 */
	public static final String VPPA_URL = "vppaURL";
	public static final String CATALOG_IDS = "catalogIds";
	public static final String MAX_DISCOVER_VIEWS = "maxUnauthenticatedViews";
	public static final String REWARDS_PROVIDER = "rewardsProvider";
	public static final String FEATURE_OPTIONS = "featureOptions";
}
