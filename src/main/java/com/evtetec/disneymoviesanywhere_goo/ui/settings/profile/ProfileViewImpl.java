/*
 * Builds the profile settings screen and shows a user name and email handed to render.
 * onCreateView must run before render: it inflates the layout, caches both text fields and routes
 * the edit button to the controller, while render only writes into those cached fields.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.profile;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

public class ProfileViewImpl extends DMAView<ProfileController> implements ProfileView {

  private TextView mUserName;
  private TextView mEmail;

  public ProfileViewImpl(DMAAnalytics analytics) {
    super(analytics);
  }

  @Override
  public View onCreateView(LayoutInflater inflater) {
    // Inflated without a parent and left unattached; the returned view is the whole screen.
    View v = inflater.inflate(R.layout.fragment_settings_profile, null, false);

    // Only phone layouts install the toolbar as the action bar, with a back arrow and no title;
    // tablets skip this block entirely.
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

    mUserName = (TextView) v.findViewById(R.id.profile_username);
    mEmail = (TextView) v.findViewById(R.id.profile_email);

    v.findViewById(R.id.edit_my_profile_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Edit taps are only forwarded here; the controller decides what happens next.
        getController().onEditProfile();
      }
    });
    return v;
  }

  @Override
  public void render(String username, String email){
    mUserName.setText(username);
    mEmail.setText(email);
};

}
