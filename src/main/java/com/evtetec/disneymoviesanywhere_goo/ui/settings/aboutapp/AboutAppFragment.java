package com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.R;

public class AboutAppFragment extends DMAFragment<AboutAppController> implements AboutAppView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about_the_app, container, false);
        // Both links share openUrl, which reads the address from the clicked view's text, so
        // changing a link only needs a change to the layout text.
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
        TextView versionText = (TextView) v.findViewById(R.id.version_text);

        String versionName;
        try {
            // Looks up this app's own package; flags 0 ask for basic info only, which still
            // includes versionName.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = getString(R.string.about_the_app_default_version);
        }

        // A version label L and version name V give the text "L V", with one space added between
        // them.
        versionText.setText(getString(R.string.about_the_app_version) + " " + versionName);

        return v;
    }

    private void openUrl(View clickedUrlView) {
        TextView urlTextView = (TextView) clickedUrlView;
        getController().openUrl("http://" + urlTextView.getText().toString());
    }
}
