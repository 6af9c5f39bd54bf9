package com.evtetec.disneymoviesanywhere_goo.platform.player;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;

/**
 * The cast receiver application to cast to. Label and receiver id are the string resources
 * "cast_env_<code>_label" and "cast_env_<code>_app_id".
 */
public enum CastEnvironment {

    PRODUCTION("production"),
    QA("qa"),
    CTV_QA("ctv_qa");

    private final String code;

    CastEnvironment(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return Utils.getStringResource(DMAApplication.getAppContext(), "cast_env_" + code + "_label");
    }

    public String getApplicationId() {
        return Utils.getStringResource(DMAApplication.getAppContext(), "cast_env_" + code + "_app_id");
    }
}
