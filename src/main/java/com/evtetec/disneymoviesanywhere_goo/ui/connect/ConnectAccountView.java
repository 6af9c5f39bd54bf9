/*
 * Display operations the connect controller calls: loading dialog, progress bar, hiding, and two
 * kinds of error dialog.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import com.evtetec.common.ui.IsView;

public interface ConnectAccountView extends IsView
{
    void setLoading(boolean loading);

    void showProgress(boolean showProgress);

    void onAccountLinkFinished();

    void hide();

    void showError(final String errorMessage);

    void showError(Throwable error);

}
