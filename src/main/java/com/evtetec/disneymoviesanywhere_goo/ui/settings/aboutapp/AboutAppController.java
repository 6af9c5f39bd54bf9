/*
 * Controller for the about-the-app page that turns link clicks from its view into a confirmation
 * dialog and, once confirmed, a system view intent. Its base dependencies come through the
 * constructor. The view arrives later by field injection and is what onCreateView hands to
 * DMAController.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * The controller for the about the app page.  Handles what happens when you click on the links
 */
public class AboutAppController extends DMAController {

    /**
     * Set by the inject adapter after the constructor returns, so it is still null inside the
     * constructor.
     */
    @Inject
    AboutAppView mView;

    @Inject
    public AboutAppController(Bus bus, DMAAnalytics dmaAnalytics, DMAEnvironment dmaEnvironment,
                              DMACache dmaCache) {
        super(bus, dmaAnalytics, dmaEnvironment, dmaCache);
    }

    @Override
    protected IsView onCreateView() {
        // Returns the injected view as is rather than building one.
        return mView;
    }

    /**
     * Handles what to do when clicking a url.  Asks for confirmation, then redirects off to that page
     *
     * @param url the url to redirect to
     */
    public void openUrl(final String url) {
        // An empty string shows no dialog; a null url throws here because isEmpty is called on it.
        if (!url.isEmpty()) {
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getActivity().getString(R.string.continue_to_web_title))
                    .message(getActivity().getString(R.string.continue_to_web_message))
                    .positiveText(getActivity().getString(R.string.continue_choice))
                    .negativeText(getActivity().getString(R.string.cancel_choice))
                    .positiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Runs only when the positive button is pressed. The url is captured
                            // as a final parameter, and getActivity is read at click time.
                            // ACTION_VIEW with the parsed url lets the system pick an app able to
                            // show it.
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse(url));
                            getActivity().startActivity(webIntent);
                        }
                    });
            // Only a positive listener is attached, so no action of this controller runs on
            // cancel.
            DialogUtils.showStyledDialog(getActivity(), dataHolder);
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name for this screen, independent of any state.
        return "dma:about_app";
    }
}
