/*
 * Shows one DomainSliderItem in the same clip layout and with the same flow as the generic clip
 * dialog. The factory sets the fields, onCreate binds text and buttons, and onStart loads an image
 * and then reveals the play button. Image URLs and the duration text come ready-made from the item
 * rather than from thumbnail objects and a number of seconds. Favorite, share and play taps go to
 * the listener, and onStop reports onClose.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.dialog;

import android.content.Context;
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
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class DomainClipDialog extends AppCompatDialog {

    /**
     * Every action except back is forwarded here; the dialog itself only dismisses.
     */
    public interface VideoClipActionsListener {

        void onPlayClicked(DomainSliderItem videoClipItem);

        /**
         * isNewFavoriteState is false when the currently-favorite button is tapped and true for
         * the other button.
         */
        void onFavoriteClicked(DomainSliderItem videoClipItem, boolean isNewFavoriteState);

        void onShareClicked(DomainSliderItem shareItem);

        void onClose();
    }

    private DomainSliderItem mVideoClipItem;
    private ImageView mImageView;
    private ViewGroup mLayout;
    private ImageButton mPlayBtn;
    private ImageButton mFavoriteActive;
    private ImageButton mFavoriteInactive;
    private Picasso mPicasso;
    private float mImageAspectRatio;
    private DMAAnalytics mAnalytics;
    private VideoClipActionsListener mListener;

    public DomainClipDialog(Context context) {
        super(context);
    }

    /**
     * onCreate dereferences the item and listener set here, so the dialog must come from this
     * factory, not from the bare constructor.
     */
    public static DomainClipDialog create(Context context, VideoClipActionsListener listener,
                                          Picasso picasso, DomainSliderItem videoItem,
                                          float imageAspectRatio, DMAAnalytics analytics) {
        DomainClipDialog fragment = new DomainClipDialog(context);
        fragment.mListener = listener;
        fragment.mPicasso = picasso;
        fragment.mVideoClipItem = videoItem;
        fragment.mImageAspectRatio = imageAspectRatio;
        fragment.mAnalytics = analytics;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must precede setContentView, because window features cannot be requested
        // afterwards.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_video_clip, null);
        setContentView(view);
        setCancelable(true);

        mLayout = (ViewGroup) view.findViewById(R.id.dialog);
        mImageView = (ImageView) view.findViewById(R.id.image);
        mPlayBtn = (ImageButton) view.findViewById(R.id.play);
        mFavoriteActive = (ImageButton) view.findViewById(R.id.favorite_active);
        // Analytics is logged before the listener is called; the buttons themselves change only
        // through setFavorite.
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
        // Placed after both favorite buttons are found, because setFavorite toggles their
        // visibility.
        setFavorite(mVideoClipItem.isFavorite());

        getContext().getResources();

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
        // The item's duration text is shown as given, and the runtime view is removed from the
        // layout when it is null.
        if (mVideoClipItem.getDurationDisplay() != null) {
            durationTv.setText(mVideoClipItem.getDurationDisplay());
        } else {
            durationTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        String thumbImageUrl;
        // The hero URL wins, and the thumbnail URL is used only when the hero is null.
        if (mVideoClipItem.getHeroImageUrl() == null) {
            thumbImageUrl = mVideoClipItem.getThumbImageUrl();
        }else{
            thumbImageUrl = mVideoClipItem.getHeroImageUrl();
        }

        // When both URLs are null nothing is loaded and showFAB is never called.
        if(thumbImageUrl != null) {
            mPicasso.load(thumbImageUrl)
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Both callbacks show the play button, so it appears once loading ends
                            // either way.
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
        // Scales the button up from its center after a 320 ms delay over 175 ms, and fillAfter
        // holds the final size.
        ScaleAnimation fade_in = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fade_in.setDuration(175);
        fade_in.setStartOffset(320);
        fade_in.setFillAfter(true);
        mPlayBtn.startAnimation(fade_in);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Notifies the listener on every stop, including the one caused by the back button's
        // dismiss.
        mListener.onClose();
    }

    /**
     * Captures the favorite state before the listener reacts, plus id, content type and title, in
     * one analytics event.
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
     * Keeps the item's flag and the two buttons in step; the views must already exist from
     * onCreate.
     */
    public void setFavorite(boolean isFavorite) {
        mVideoClipItem.setFavorite(isFavorite);
        mFavoriteActive.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        mFavoriteInactive.setVisibility(!isFavorite ? View.VISIBLE : View.GONE);
    }

}
