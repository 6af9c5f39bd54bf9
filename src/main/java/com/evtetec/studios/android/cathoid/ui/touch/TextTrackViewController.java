/*
 * Drives the caption view during playback. updateSeekTime turns the playback position in
 * milliseconds into a timestamp, looks up the caption for it, and shows, hides or replaces the
 * text. While the controls are shown, the captions slide up by the moving height. A five-second
 * countdown, restarted by resetTimeout, slides them back down, as does animateDown. mUseCaptions
 * gates all of this. init must run first because it supplies both views.
 */
package com.evtetec.studios.android.cathoid.ui.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.model.CaptionsData;

public class TextTrackViewController {

    /**
     * Used as both the total time and the tick interval, so the timer reports little more than its
     * finish.
     */
    private static int COUNTDOWN_TIMER_TIMER = 5000;

    private TextTrackView mTextTrackView;
    private CaptionsData mCaptionsData;
    private ObjectAnimator mObjectAnimator;
    private View mControlView;
    // Offset for showing captions when the playback controls are in view.
    private int mMovingHeight = 0;

    // Whether closed captions are shown.
    private boolean mUseCaptions = false;

    /**
     * setPlatform must come before updateStyle, because updateStyle reads the platform flag.
     */
    public void init(View control, View controlContainer, int movingHeight, boolean isAmazonTV) {
        mControlView = controlContainer;
        mTextTrackView = (TextTrackView)control;
        mUseCaptions = areCaptionsEnabled();
        mTextTrackView.setPlatform(isAmazonTV);
        mTextTrackView.updateStyle();
        setMovingHeight(movingHeight);
        if (areCaptionsEnabled()) {
            mUseCaptions = true;
            setCaptionsState();
        }
    }

    private void setMovingHeight(int movingHeight) {
        mMovingHeight = movingHeight;
    }

    private void moveDownCaptions() {
        mFadeoutControlsTimer.cancel();
        moveOutControls();
    }

    private void moveInControls() {
        mFadeoutControlsTimer.cancel();
        // Animates alpha from 1 to 1, so the control view's opacity never changes. The animator
        // only serves to run the callback when it starts.
        animateAlpha(new float[]{1.0f, 1.0f}, mControlView, new Runnable() {
            @Override
            public void run() {
                // It might be null
                if (mTextTrackView != null) {
                    // If we have captions move them up.
                    if (mTextTrackView.getVisibility() == View.VISIBLE) {
                    ObjectAnimator animator =
                            ObjectAnimator.ofFloat(mTextTrackView, View.TRANSLATION_Y, 0f, -mMovingHeight);
                    animator.start();
                } else {
                    mTextTrackView.setTranslationY(-mMovingHeight);
                    }
                }
                // Each time the controls move in, a full five-second countdown to moving down
                // starts.
                resetTimeout();
            }
        }, null);
    }

    private void moveOutControls() {
        // Here the callback runs when the animation ends, not when it starts.
        animateAlpha(new float[]{1.0f, 1.0f}, mControlView, null, new Runnable() {
            @Override
            public void run() {
                // It might be null
                if (mTextTrackView != null) {
                    // If we have captions move them down.
                    if (mUseCaptions) {
                        ObjectAnimator animator =
                                ObjectAnimator.ofFloat(mTextTrackView, View.TRANSLATION_Y, mTextTrackView.getTranslationY(), 0);
                        animator.start();
                    } else {
                        mTextTrackView.setTranslationY(0);
                    }
                }
            }
        });
    }

    public void resetTimeout() {
        mFadeoutControlsTimer.cancel();
        // Cancelling before starting restarts the full countdown, so repeated calls push the
        // move-down further out.
        mFadeoutControlsTimer.start();
    }

    private final CountDownTimer mFadeoutControlsTimer =
            new CountDownTimer(COUNTDOWN_TIMER_TIMER, COUNTDOWN_TIMER_TIMER) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // We want to simulate no tick, just a onFinish.
                }

                @Override
                public void onFinish() {
                    moveDownCaptions();
                }
            };

    public void enableCaptions(boolean show) {
        // toggleCaptions flips the stored setting rather than setting it. The stored setting stays
        // in step only while mUseCaptions matched it before the change.
        if (mUseCaptions != show) {
            mUseCaptions = show;
            toggleCaptionsVisibility();
        }
    }

    private void toggleCaptionsVisibility() {
        DataCache.getCaptionsStyleSupport().toggleCaptions();
        setCaptionsState();
    }

    public void animateUp() {
        if (mUseCaptions) {
            moveInControls();
        }
    }

    public void animateDown() {
        if (mUseCaptions) {
            moveOutControls();
        }
    }

    public boolean areCaptionsEnabled() {
        return DataCache.getCaptionsStyleSupport().areCaptionsEnabled();
    }

    public boolean areCaptionsAvailable() {
        // Also caches the session's captions data as a side effect. It is called on every seek
        // update.
        mCaptionsData = PlayerManager.getInstance().getCurrentSession().getCaptionsData();
        return mCaptionsData != null;
    }

    /**
     * Updates the shown caption for the given playback position.
     */
    public void updateSeekTime(int playbackDuration) {
        if(mUseCaptions && areCaptionsAvailable()) {
            // A GONE view means that setCaptionsState found captions off or unavailable; INVISIBLE
            // means no caption is shown yet.
            if (mTextTrackView == null || mTextTrackView.getVisibility() == View.GONE) {
                return;
            }
            setCaptionViewState(playbackDuration);
        }
    }

    private void setCaptionsState() {
        if (areCaptionsAvailable() && mUseCaptions) {
            // We need to move the captions up to start with.
            moveInControls();
            // Just to be sure.
            mTextTrackView.setVisibility(View.INVISIBLE);
        } else {
            mTextTrackView.setVisibility(View.GONE);
        }
    }

    private void animateAlpha(float[] values, View view, final Runnable startRunnable,
                              final Runnable endRunnable) {
        if (mObjectAnimator != null) {
            // Only one alpha animator runs at a time. Cancelling a running animator also fires its
            // end listener, so a pending move-down still happens.
            mObjectAnimator.cancel();
        }

        if (view == null || values == null) {
            return;
        }

        mObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, values);
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (startRunnable != null ) {
                    startRunnable.run();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endRunnable != null ) {
                    endRunnable.run();
                }
            }
        });
        mObjectAnimator.start();
    }

    private void setCaptionViewState(int currentTime) {
        // For example, 65250 ms becomes "00:01:05.250", which splits into "00", "01" and "05.250"
        // for the lookup.
        String[] timeStamps = getDisplayTimeAlt(currentTime).split(":");
        String captionText= PlayerManager.getInstance().getCurrentSession().getCaptionsData().getData(timeStamps);
        if (!TextUtils.isEmpty(captionText) ) {
            if(mTextTrackView.getVisibility() == View.INVISIBLE) {
                mTextTrackView.setVisibility(View.VISIBLE);
            }
            if (captionText.contains("{\\an8}")) {
                // The tag is stripped so that it does not appear in the rendered text.
                captionText = captionText.replace("{\\an8}", "");
            }
            mTextTrackView.setText(Html.fromHtml(captionText));
        } else if(mTextTrackView.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the view's space and lets the next caption
            // reappear.
            mTextTrackView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the current session's captions data and resets the subtitles to null.
     */
    public void cleanup(){
        if(PlayerManager.getInstance().getCurrentSession() != null) {
            PlayerManager.getInstance().getCurrentSession().clearCapationsData();
        }
        DataCache.updateSubtitles(null);
    }

    @SuppressLint("DefaultLocale")
    private String getDisplayTimeAlt(int duration) {
        // For example, 3725250 ms gives 1 hour with 125250 left, then 2 minutes with 5250 left,
        // then 5 seconds and 250 ms, which formats as "01:02:05.250". Under an hour, the second
        // branch gives the same layout with "00" in the hours place.
        int hrs = duration/(60*60 * 1000);
        duration = duration - (60*60 * 1000 * hrs);
        int min = duration/(60*1000);
        duration = duration - (60*1000 * min);
        int sec = duration/(1000);
        duration = duration - (1000 * sec);

        String returnString;
        if(hrs > 0) {
            returnString =  String.format("%02d:%02d:%02d.%03d", hrs, min, sec, duration);
        } else {
            returnString =  String.format("00:%02d:%02d.%03d", min, sec, duration);
        }
        return returnString;
    }
}
