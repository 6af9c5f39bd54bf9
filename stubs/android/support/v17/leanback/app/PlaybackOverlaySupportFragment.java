// Stand-in for the leanback library's PlaybackOverlaySupportFragment: the rows of its adapter
// (playback controls and related rows) laid over the video; with fading enabled they hide a few
// seconds after the last tickle.
package android.support.v17.leanback.app;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PlaybackOverlaySupportFragment extends Fragment {

    public static final int BG_NONE = 0;
    public static final int BG_DARK = 1;
    public static final int BG_LIGHT = 2;

    private static final int FADE_DELAY_MS = 3000;

    public static class OnFadeCompleteListener {
        public void onFadeInComplete() {
        }

        public void onFadeOutComplete() {
        }
    }

    private final RowsBinder mRows = new RowsBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };
    private int mBackgroundType = BG_DARK;
    private boolean mFadingEnabled = true;
    private OnFadeCompleteListener mFadeCompleteListener;
    private View mControls;

    public void setAdapter(ObjectAdapter adapter) {
        mRows.setAdapter(adapter);
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mRows.mOnItemViewClickedListener = listener;
    }

    public void setBackgroundType(int type) {
        mBackgroundType = type;
        applyBackground();
    }

    public void setFadeCompleteListener(OnFadeCompleteListener listener) {
        mFadeCompleteListener = listener;
    }

    public void setFadingEnabled(boolean enabled) {
        mFadingEnabled = enabled;
        mHandler.removeCallbacks(mFadeOut);
        if (enabled) {
            mHandler.postDelayed(mFadeOut, FADE_DELAY_MS);
        } else {
            showControls(true);
        }
    }

    public void tickle() {
        showControls(true);
        mHandler.removeCallbacks(mFadeOut);
        if (mFadingEnabled) {
            mHandler.postDelayed(mFadeOut, FADE_DELAY_MS);
        }
    }

    /**
     * The controls switch between VISIBLE and GONE at once and the listener is told straight away,
     * whereas leanback animates the fade and reports completion when the animation ends.
     */
    private void showControls(boolean show) {
        if (mControls == null || (mControls.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        mControls.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mFadeCompleteListener != null) {
            if (show) {
                mFadeCompleteListener.onFadeInComplete();
            } else {
                mFadeCompleteListener.onFadeOutComplete();
            }
        }
    }

    private void applyBackground() {
        if (mControls != null) {
            mControls.setBackgroundColor(mBackgroundType == BG_DARK ? Color.argb(128, 0, 0, 0)
                    : mBackgroundType == BG_LIGHT ? Color.argb(128, 255, 255, 255) : Color.TRANSPARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mControls = mRows.createView(inflater.getContext());
        mControls.setId(getResources().getIdentifier("details_fragment_root", "id", inflater.getContext().getPackageName()));
        root.addView(mControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        applyBackground();
        return root;
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mFadeOut);
        mControls = null;
        mRows.setContainer(null);
        super.onDestroyView();
    }
}
