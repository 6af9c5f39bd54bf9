/*
 * Entry point for signing in and out. The constructor asks the application to inject the
 * environment and the login manager. login opens the login screen with the tablet flag, and
 * silentLogin and logout hand off to LoginManager.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;
import com.evtetec.studios.android.cathoid.support.DisneyRunnable;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class DMALogin
{

    @Inject
    DMAEnvironment mEnvironment;

    @Inject
    LoginManager mLoginManager;

    /**
     * Passed to LoginManager.silentLogin. It casts its argument to RetrofitError, so it expects
     * that type, and this handler itself only logs.
     */
    private DisneyRunnable mLoginErrorRunnable = new DisneyRunnable()
    {
        @Override
        public void run(Object object)
        {
            RetrofitError error = (RetrofitError) object;
            L.e("LOGIN ERROR");
        }
    };

    public DMALogin()
    {
        DMAApplication application = (DMAApplication) DMAApplication.getAppContext();
        application.inject(this);
    }

    public void login()
    {
        LoginActivity.start(DMAApplication.getAppContext(), mEnvironment.isTablet());
    }

    public void silentLogin()
    {
        mLoginManager.silentLogin(mLoginErrorRunnable);
    }

    public void logout()
    {
        mLoginManager.logOut();
    }
}
