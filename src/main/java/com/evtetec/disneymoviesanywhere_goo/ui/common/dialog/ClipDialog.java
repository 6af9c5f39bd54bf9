/*
 * Shows one video clip in a title-less dialog. The create factory stores the item, listener,
 * Picasso instance and analytics. onCreate inflates the layout, fills in title, description and
 * duration, and wires the buttons. onStart loads the hero or thumbnail image and then animates the
 * play button in. Taps go to the VideoClipActionsListener, with each favorite tap sent to
 * analytics first, and the favorite buttons swap only when setFavorite is called.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.VideoClipItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Thumbnail;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class ClipDialog<T extends VideoClipItem & Shareable> extends AppCompatDialog {

    public interface VideoClipActionsListener<T extends VideoClipItem> {

        void onPlayClicked(T videoClipItem);

        /**
         * isNewFavoriteState is the state the tap asks for: false from the button shown for
         * favorites, true from the other one.
         */
        void onFavoriteClicked(T videoClipItem, boolean isNewFavoriteState);

        void onShareClicked(T shareItem);

        /**
         * Called from onStop, so it fires on every stop, including the one that follows dismiss.
         */
        void onClose();
    }

    private T mVideoClipItem;
    private ImageView mImageView;
    private ViewGroup mLayout;
    private ImageButton mPlayBtn;
    private ImageButton mFavoriteActive;
    private ImageButton mFavoriteInactive;
    private Picasso mPicasso;
    private float mImageAspectRatio;
    private DMAAnalytics mAnalytics;

    private VideoClipActionsListener<T> mListener;

    public ClipDialog(Context context) {
        super(context);
    }

    /**
     * Use this factory to build the dialog, because onCreate and onStart read the item, listener
     * and Picasso fields it sets; with the constructor alone, onCreate fails on the null item.
     */
    public static <T extends VideoClipItem> ClipDialog create(Context context, VideoClipActionsListener<T> listener, Picasso picasso,
                                                    T videoItem, float imageAspectRatio, DMAAnalytics analytics) {
        ClipDialog fragment = new ClipDialog<>(context);
        fragment.mListener = listener;
        fragment.mPicasso = picasso;
        fragment.mVideoClipItem = videoItem;
        fragment.mImageAspectRatio = imageAspectRatio;
        fragment.mAnalytics = analytics;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call has to stay first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_video_clip, null);
        setContentView(view);
        setCancelable(true);

        mLayout = (ViewGroup) view.findViewById(R.id.dialog);
        mImageView = (ImageView) view.findViewById(R.id.image);
        mPlayBtn = (ImageButton) view.findViewById(R.id.play);
        mFavoriteActive = (ImageButton) view.findViewById(R.id.favorite_active);
        // setFavorite keeps exactly one of the two favorite buttons visible, so each click handler
        // knows which state the user is leaving.
        mFavoriteActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackFavoriteClick();
                mListener.onFavoriteClicked(mVideoClipItem, false);
            }
        });

        mFavoriteInactive = (ImageButton) view.findViewById(R.id.favorite_inactive);
        mFavoriteInactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackFavoriteClick();
                mListener.onFavoriteClicked(mVideoClipItem, true);
            }
        });
        // Runs only after both favorite buttons are looked up, since setFavorite changes their
        // visibility.
        setFavorite(mVideoClipItem.isFavorite());

        final Resources resources = getContext().getResources();

        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShareClicked(mVideoClipItem);
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPlayClicked(mVideoClipItem);
            }
        });

        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(mVideoClipItem.getTitle());

        TextView textTv = (TextView) view.findViewById(R.id.text);
        textTv.setText(mVideoClipItem.getDescription());

        TextView durationTv = (TextView) view.findViewById(R.id.runtime);
        // The duration is split into whole minutes and remaining seconds for the time_format
        // string; 125 gives 2 and 5. With no duration, the runtime view is removed from the
        // layout.
        if (mVideoClipItem.getClipDuration() != null) {
            durationTv.setText(resources.getString(R.string.time_format,
                    (int) (mVideoClipItem.getClipDuration() / 60), (int) (mVideoClipItem.getClipDuration() % 60)));
        } else {
            durationTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        Thumbnail thumbnail;
        // The hero image is preferred, and the thumbnail is used only when the item has no hero.
        if (mVideoClipItem.getHero() == null) {
            thumbnail = mVideoClipItem.getThumbnail();
        }else{
            thumbnail = mVideoClipItem.getHero();
        }

        // With neither image nothing is loaded, so showFAB never runs and the play button keeps
        // its layout visibility.
        if(thumbnail != null) {
            mPicasso.load(thumbnail.getUrl())
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The play button appears on both success and error, so a failed image
                            // load does not hide playback.
                            showFAB();
                        }

                        @Override
                        public void onError() {
                            showFAB();
                        }
                    });
        }
    }

    protected void showFAB() {
        mPlayBtn.setVisibility(View.VISIBLE);
        // Grows the button from zero to full size around its center, over 175 ms after a 320 ms
        // delay; fillAfter keeps it at full size afterwards.
        ScaleAnimation fade_in = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fade_in.setDuration(175);
        fade_in.setStartOffset(320);
        fade_in.setFillAfter(true);
        mPlayBtn.startAnimation(fade_in);
    }

    @Override
    public void onStop() {
        super.onStop();
        mListener.onClose();
    }

    /**
     * isFavorite is read before the listener acts, so the event records the state at the moment of
     * the tap, not the requested one.
     */
    private void trackFavoriteClick() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("event_name", "favorite_click");
        eventMap.put("favorite", (mVideoClipItem.isFavorite()) ? "favorite" : "not favorite");
        eventMap.put("guid", mVideoClipItem.getGuid());
        eventMap.put("video_type", mVideoClipItem.getContentType());
        eventMap.put("non_feature_title", mVideoClipItem.getTitle());
        mAnalytics.trackTealiumEvent(eventMap);
    }

    /**
     * Writes the flag into the item and shows the matching button; it needs the views from
     * onCreate, so it cannot run before the dialog is created.
     */
    public void setFavorite(boolean isFavorite) {
        mVideoClipItem.setFavorite(isFavorite);
        mFavoriteActive.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        mFavoriteInactive.setVisibility(!isFavorite ? View.VISIBLE : View.GONE);
    }

}
