package com.evtetec.id.android.webclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * The base class for registration or login progress fragments using the DisneyIDWebClient Library
 */
public class DisneyIDWebProgress extends Fragment {
    private static final String DID_PROGRESS_LAYOUT = "did_progress_layout";
    private static final String DID_PROGRESS_BAR = "did_progress_bar";
    
    private ProgressBar mProgressBar;

    /**
     * Inflates the progress layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResources().getIdentifier(DID_PROGRESS_LAYOUT, "layout", getActivity().getPackageName()), container, false);
        try {
            mProgressBar = ((ProgressBar)view.findViewById(getResources().getIdentifier(DID_PROGRESS_BAR, "id", getActivity().getPackageName())));
        } catch (NoSuchFieldError e) {
            // ignore - we'll not set progress on the inflated UI
        }
        return view;
    }
    
    /**
     * Sets the progress on the progress bar, if one was found
     * @param progress the progress value
     */
    protected void setProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
      mProgressBar = null;
    }

}
