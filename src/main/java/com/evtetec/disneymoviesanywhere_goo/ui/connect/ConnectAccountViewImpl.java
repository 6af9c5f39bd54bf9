/*
 * Android implementation of ConnectAccountView. It inflates the connect layout hidden, shows a
 * progress bar or a blocking "connecting" dialog on request, and shows error dialogs, one of which
 * calls back into the controller when accepted.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

public class ConnectAccountViewImpl extends DMAView<ConnectAccountController> implements ConnectAccountView
{
    private View mTopView;
    private ProgressBar mProgress;

    public ConnectAccountViewImpl(DMAAnalytics analytics)
    {
        super(analytics);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater)
    {
        // The layout is inflated without a parent, so its root is the view held in mTopView.
        View v = inflater.inflate(R.layout.fragment_connect_account, null);

        mTopView = v;
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        // The content starts INVISIBLE, keeping its layout space, until something shows it again.
        hide();

        return v;
    }

    private AlertDialog mConnectAccountDialog;

    @Override
    public void setLoading(boolean loading)
    {
        if (loading)
        {
            View progressBarView = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);

            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getActivity().getString(R.string.connect_account_connecting_account))
                    .customView(progressBarView);

            // The dialog reference is kept so that setLoading(false) can dismiss it.
            mConnectAccountDialog = DialogUtils.showStyledDialog(getActivity(), dataHolder);
        }
        else if (mConnectAccountDialog != null)
        {
            // Reached only while a dialog is held; the field is cleared so that a second
            // setLoading(false) does nothing.
            mConnectAccountDialog.dismiss();
            mConnectAccountDialog = null;
        }
    }

    @Override
    public void showProgress(boolean visible)
    {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAccountLinkFinished()
    {
        // nothing to do here, boilerplate method
    }

    @Override
    public void hide()
    {
        mTopView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(final String errorMessage)
    {
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.connect_account_canceled_title))
                .message(errorMessage)
                .positiveListener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Accepting the cancel dialog hands control back to the controller; the
                        // clicked-button argument is ignored.
                        getController().onErrorDialogAccepted();
                    }
                })
                .positiveText(getString(R.string.ok_choice));

        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    @Override
    public void showError(Throwable error)
    {
        // The Throwable's content is not shown: every such error gets the same fixed title and
        // message, and the OK button has no listener.
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.connect_account_error_title))
                .message(getString(R.string.connect_account_error_message))
                .positiveText(getString(R.string.ok_choice));

        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

}
