/*
 * Contract the controller uses to drive the connect success screen. It passes content to render,
 * optionally with an account link message that supplies the image, and switches a loading
 * indicator on and off.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingConnectAccountContent;

public interface ConnectSuccessView extends IsView {

    public void render(OnboardingConnectAccountContent connectSuccess);
    public void render(OnboardingConnectAccountContent connectSuccess, AccountLinkMessage accountLinkMessage);
    public void setLoading(boolean isLoading);
}
