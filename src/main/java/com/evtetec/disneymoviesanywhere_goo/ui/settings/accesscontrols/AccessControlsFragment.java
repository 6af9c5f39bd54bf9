/*
 * Runs the parental access controls screen: a master switch plus four rating switches (PG, TVPG,
 * PG13, NR), each read from and written to the controller. Each rating switch carries its rating
 * code as a tag and is collected in switches. updateUI keeps the rating rows in step with the
 * master switch. render gates the master switch and sign-in button on the login state, then
 * reapplies updateUI. getAnalyticsString sums up the switch states as one string.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

public class AccessControlsFragment extends DMAFragment<AccessControlsController> implements AccessControlsView {
    /**
     * Position of the PG13 switch in switches, valid only because onCreateView adds PG, TVPG,
     * PG13, NR in that order; changing the add order changes which switch updateUI turns on.
     */
    private static final int PG_13_RATING_INDEX = 2;

    private View mRatingsContainer;
    private View mBasicControlsContainer;
    private Switch mBasicAccessSwitch;
    private View mSignInButton;
    private View mSeparator;
    /**
     * True only while render calls updateUI, so redrawing with the master switch on does not force
     * PG13 on; user toggles run updateUI with it false.
     */
    private boolean mRendering;

    /**
     * Filled once in onCreateView; updateUI and getAnalyticsString walk it in insertion order and
     * read each switch's tag as its rating code.
     */
    private ArrayList<Switch> switches = new ArrayList<Switch>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_access_controls, container, false);
        mRatingsContainer = v.findViewById(R.id.ratings_container);
        mBasicControlsContainer = v.findViewById(R.id.access_controls_container);
        mSeparator = v.findViewById(R.id.access_controls_separator);

        mBasicAccessSwitch = (Switch) v.findViewById(R.id.basic_controls_switch);
        //get the current setting before binding the listener
        mBasicAccessSwitch.setChecked(getController().accessControlsStatus());
        mBasicAccessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The controller is told first, then updateUI runs: turning on checks PG13, and
                // turning off unchecks every rating switch and lifts each restriction.
                getController().updateAccessControls(checked);

                updateUI(checked);
            }

        });

        Switch pgSwitch = (Switch) v.findViewById(R.id.pg_switch);
        // The tag equals the code sent to the controller, which lets updateUI and
        // getAnalyticsString map a switch back to its rating.
        pgSwitch.setTag("PG");
        //get the current setting before binding the listener
        pgSwitch.setChecked(getController().isRatingRestricted("PG"));
        pgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                getController().updateRatingRestriction("PG", checked);
            }

        });

        switches.add(pgSwitch);

        Switch tvPGSwitch = (Switch) v.findViewById(R.id.tv_pg_switch);
        tvPGSwitch.setTag("TVPG");
        //get the current setting before binding the listener
        tvPGSwitch.setChecked(getController().isRatingRestricted("TVPG"));
        tvPGSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                getController().updateRatingRestriction("TVPG", checked);
            }

        });

        switches.add(tvPGSwitch);

        Switch pg13Switch = (Switch) v.findViewById(R.id.pg_13_switch);
        pg13Switch.setTag("PG13");
        pg13Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                getController().updateRatingRestriction("PG13", checked);
            }

        });
        // Unlike the other switches, this one's listener is already bound here, so if setChecked
        // changes the state it also calls updateRatingRestriction with the value just read.
        pg13Switch.setChecked(getController().isRatingRestricted("PG13"));

        switches.add(pg13Switch);

        Switch notRatedSwitch = (Switch) v.findViewById(R.id.not_rated_switch);
        notRatedSwitch.setTag("NR");
        //get the current setting before binding the listener
        notRatedSwitch.setChecked(getController().isRatingRestricted("NR"));
        notRatedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                getController().updateRatingRestriction("NR", checked);
            }

        });

        switches.add(notRatedSwitch);



        mSignInButton = v.findViewById(R.id.sign_in_btn);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().onLogin();
            }
        });



        return v;
    }

    private void updateUI(boolean accessControlsEnabled) {
        // Rating rows are dimmed to half opacity and made unclickable while the master switch is
        // off.
        mRatingsContainer.setAlpha(accessControlsEnabled ? 1.0f : 0.5f);

        int i = 0;
        for (Switch controlSwitch : switches) {
            controlSwitch.setClickable(accessControlsEnabled);
            if (accessControlsEnabled && !mRendering && i == PG_13_RATING_INDEX) {
                controlSwitch.setChecked(true);
            }
            // The explicit controller call also covers switches that were already unchecked, for
            // which setChecked fires no listener; this runs during render too.
            if (!accessControlsEnabled) {
                controlSwitch.setChecked(false);
                getController().updateRatingRestriction((String) controlSwitch.getTag(), false);
            }
            i++;
        }
    }

    @Override
    public void render(boolean isLoggedIn) {
        // Logged out: the sign-in button shows, the separator hides, and the master switch is
        // dimmed and unclickable; logged in reverses each.
        mSignInButton.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        mSeparator.setVisibility(isLoggedIn ? View.VISIBLE: View.GONE);
        mBasicAccessSwitch.setClickable(isLoggedIn);
        mBasicControlsContainer.setAlpha(isLoggedIn ? 1.0f : 0.5f);

        mRendering = true;
        // Reapplies the rating-row state for the current master switch without the PG13 default,
        // since mRendering is true for this call only.
        updateUI(mBasicAccessSwitch.isChecked());
        mRendering = false;
    }

    @Override
    public String getAnalyticsString() {
        // Starts with ON or OFF; when on and at least one rating is checked, appends a bar and the
        // checked tags in natural string order, so PG13 and NR checked gives ON|NR,PG13, and none
        // checked gives just ON.
        String analyticsString = mBasicAccessSwitch.isChecked() ? "ON" : "OFF";
        ArrayList<String> switchList = new ArrayList<String>();
        if (mBasicAccessSwitch.isChecked()) {
            for (Switch accessControlSwitch : switches) {
                if (accessControlSwitch.isChecked()) {
                    switchList.add((String) accessControlSwitch.getTag());
                }
            }

            if (switchList.size() > 0) {
                Collections.sort(switchList, new Comparator<String>() {
                    @Override
                    public int compare(String s, String s2) {
                        return s.compareTo(s2);
                    }
                });

                analyticsString += "|" + StringUtils.join(switchList, ",");
            }
        }

        return analyticsString;
    }
}
