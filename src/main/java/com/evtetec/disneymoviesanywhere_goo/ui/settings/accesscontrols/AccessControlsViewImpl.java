/*
 * Builds the access-controls screen: a master switch plus one switch per rating, each wired to the
 * controller. Switch changes go straight to the controller, which writes them to the environment.
 * updateUI then dims, locks or clears the rating switches to follow the master switch. The
 * controller calls render after login to reveal the controls and re-apply the master switch state.
 * getAnalyticsString turns the current switch states into a compact summary.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

public class AccessControlsViewImpl extends DMAView<AccessControlsController> implements AccessControlsView {
    /**
     * This is the position of the PG13 switch in switches, which onCreateView fills in the order
     * PG=0, TVPG=1, PG13=2, NR=3. Reordering those add calls breaks the forced-PG13 rule.
     */
    private static final int PG_13_RATING_INDEX = 2;
    private View mSignInButton;
    private View mSeparator;
    private View mRatingsContainer;
    private View mBasicControlsContainer;
    /**
     * The order of this list is significant; see PG_13_RATING_INDEX. Each switch's tag holds the
     * rating string the controller expects.
     */
    private ArrayList<Switch> switches = new ArrayList<>();
    private Switch mBasicAccessSwitch;
    /**
     * This is true only while render runs updateUI. It stops a render from forcing PG13 on.
     */
    private boolean mRendering;

    public AccessControlsViewImpl(DMAAnalytics analytics) {
        super(analytics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_settings_access_controls, null, false);

        // Only non-tablet layouts get their toolbar installed as the action bar, with a back arrow
        // and no title.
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

        mRatingsContainer = v.findViewById(R.id.ratings_container);
        mBasicControlsContainer = v.findViewById(R.id.access_controls_container);
        mSeparator = v.findViewById(R.id.access_controls_separator);

        mBasicAccessSwitch = (Switch) v.findViewById(R.id.basic_controls_switch);
        // The switch is checked before its listener is attached, so restoring the saved state does
        // not write it back or run updateUI.
        mBasicAccessSwitch.setChecked(getController().accessControlsStatus());
        mBasicAccessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The environment is updated first. updateUI then either forces PG13 on or clears
                // every rating.
                getController().updateAccessControls(isChecked);
                updateUI(isChecked);
            }
        });


        Switch pgSwitch = (Switch) v.findViewById(R.id.pg_switch);
        // The tag is the rating key that updateUI and getAnalyticsString read back. It must match
        // the string used in the listener.
        pgSwitch.setTag("PG");
        pgSwitch.setChecked(getController().isRatingRestricted("PG"));

        pgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getController().updateRatingRestriction("PG", isChecked);
            }
        });
        switches.add(pgSwitch);

        Switch tvPGSwitch = (Switch) v.findViewById(R.id.tv_pg_switch);
        tvPGSwitch.setTag("TVPG");
        tvPGSwitch.setChecked(getController().isRatingRestricted("TVPG"));

        tvPGSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getController().updateRatingRestriction("TVPG", isChecked);
            }
        });

        switches.add(tvPGSwitch);

        Switch pg13Switch = (Switch) v.findViewById(R.id.pg_13_switch);
        pg13Switch.setTag("PG13");
        // Unlike the other switches, this listener is attached before setChecked. Restoring a
        // restricted PG13 therefore fires it and writes true back to the environment.
        pg13Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getController().updateRatingRestriction("PG13", isChecked);
            }
        });

        pg13Switch.setChecked(getController().isRatingRestricted("PG13"));

        switches.add(pg13Switch);

        Switch notRatedSwitch = (Switch) v.findViewById(R.id.not_rated_switch);
        notRatedSwitch.setTag("NR");
        notRatedSwitch.setChecked(getController().isRatingRestricted("NR"));

        notRatedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getController().updateRatingRestriction("NR", isChecked);
            }
        });

        switches.add(notRatedSwitch);

        // Tapping sign-in starts the controller's login flow. On success, render(true) runs.
        mSignInButton = v.findViewById(R.id.sign_in_btn);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().onLogin();
            }
        });

        return v;
    }

    /**
     * Enabled: full opacity, switches clickable, and PG13 forced on (but not on a render), with its
     * listener writing the restriction. Disabled: half opacity, switches locked, and every rating
     * unchecked and unrestricted.
     */
    private void updateUI(boolean accessControlsEnabled) {
        // For example, when the switch is turned off, the ratings container drops to 0.5 alpha,
        // all four switches become unclickable, and each rating is unchecked and written as
        // unrestricted.
        mRatingsContainer.setAlpha(accessControlsEnabled ? 1.0f : 0.5f);
        int count = 0;
        for (Switch givenSwitch : switches) {
            givenSwitch.setClickable(accessControlsEnabled);
            if (accessControlsEnabled && !mRendering && count == PG_13_RATING_INDEX) {
                // Checking PG13 fires its listener, so the restriction is stored through the
                // controller as well as shown.
                givenSwitch.setChecked(true);
            }
            if (!accessControlsEnabled) {
                givenSwitch.setChecked(false);
                // Written explicitly for every switch, including ones already unchecked whose
                // listener would not fire.
                getController().updateRatingRestriction((String) givenSwitch.getTag(), false);
            }
            count++;
        }
    }

    @Override
    public void render(boolean showEverything) {
        // With showEverything false, the sign-in button is shown, the separator is hidden, and the
        // master switch is dimmed and locked.
        mSignInButton.setVisibility(showEverything ? View.GONE : View.VISIBLE);
        mSeparator.setVisibility(showEverything ? View.VISIBLE : View.GONE);
        mBasicAccessSwitch.setClickable(showEverything);
        mBasicControlsContainer.setAlpha(showEverything ? 1.0f : 0.5f);
        // The flag is raised only for this call, so the master switch's current state is
        // re-applied without forcing PG13. An unchecked master switch still clears every rating
        // here.
        mRendering = true;
        updateUI(mBasicAccessSwitch.isChecked());
        mRendering = false;
    }

    @Override
    public String getAnalyticsString() {
        // For example, with the master switch on and PG13 and PG checked, the result is
        // "ON|PG,PG13". With nothing checked it is "ON", and whenever the master switch is off it
        // is "OFF".
        String analytics = mBasicAccessSwitch.isChecked() ? "ON" : "OFF";

        ArrayList<String> switchList = new ArrayList<>();
        if (mBasicAccessSwitch.isChecked()) {
            for (Switch givenSwitch : switches) {
                if (givenSwitch.isChecked()) {
                    switchList.add((String) givenSwitch.getTag());
                }
            }
            if (switchList.size() > 0) {
                // A plain lexicographic sort gives "NR", "PG", "PG13", "TVPG", so the string does
                // not depend on the order of switches.
                Collections.sort(switchList, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareTo(rhs);
                    }
                });
                analytics = analytics + "|" + StringUtils.join(switchList, ",");
            }
        }

        return analytics;
    }
}
