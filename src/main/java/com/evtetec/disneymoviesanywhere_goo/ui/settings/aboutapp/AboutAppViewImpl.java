/*
 * Builds the about-the-app layout, wires its two link text views to the controller, and fills in
 * the app's version. onCreateView inflates the layout, sets up a toolbar on non-tablets only,
 * attaches the same click handling to both links, and reads the version name from the package
 * manager. The private openUrl turns a clicked link's text into a full URL and passes it to
 * AboutAppController.openUrl.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

public class AboutAppViewImpl extends DMAView<AboutAppController> implements AboutAppView {

    public AboutAppViewImpl(DMAAnalytics dmaAnalytics) {
        super(dmaAnalytics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated without a parent and not attached, so the caller decides where the returned
        // view goes.
        View v = inflater.inflate(R.layout.fragment_settings_about_the_app, null, false);

        // Only non-tablet layouts get the toolbar set up here. If the layout has no toolbar view,
        // the action bar calls still apply to whatever action bar the activity already has.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
            if (toolbar != null) {
                getActivity().setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
            }
            if (getActivity().getSupportActionBar() != null) {
                getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
                getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        v.findViewById(R.id.url_text_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(view);
            }
        });

        v.findViewById(R.id.url_text_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(view);
            }
        });

        // Flags 0 request only basic package info, which is enough for versionName. If the package
        // lookup fails, the default version string is shown instead, giving text of the form
        // label, space, version.
        TextView versionText = (TextView) v.findViewById(R.id.version_text);
        String versionName;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = getString(R.string.about_the_app_default_version);
        }
        versionText.setText(getString(R.string.about_the_app_version) + " " + versionName);

        return v;
    }

    /**
     * Opens a url using the controller.  Passed to both links
     *
     * @param clickedUrlView the view that sent the action
     */
    private void openUrl(View clickedUrlView) {
        TextView urlTextView = (TextView) clickedUrlView;
        getController().openUrl("http://" + urlTextView.getText().toString() + "?gd=true");
    }
}
