/*
 * Shows the result of a rewards redemption in a dialog whose layout depends on what was unlocked.
 * One promo-type movie is treated as a bonus video; several movies as a movie or videos plus
 * extras; anything else as a plain redemption. onCreate picks the layout and sets titles, points
 * and duration. It also decides whether the option menu and play button appear, and sets the
 * window width. onStart loads the movie thumbnail and then shows the play button under the
 * complementary rule in showFAB. Menu choices and play taps go to RewardsRedemptionListener, and
 * onClose is sent on stop.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class RewardsRedemptionDialog extends AppCompatDialog {

    public interface RewardsRedemptionListener {

        /**
         * Called from both the play button and the play item of the option menu.
         */
        void onPlayMovieClicked(Movie movie);

        void onMyCollectionClicked();

        /**
         * Despite the parameter name, the menu passes the offers URL with the promo code appended.
         */
        void onGetOffersClicked(String promoCode);

        void onClose();
    }

    private RewardsRedemption mRedemption;
    private ImageButton mPlayButton;
    private ImageButton mOptionMenu;
    private ImageView mMovieImageView;
    private RewardsRedemptionListener mListener;
    private Picasso mPicasso;
    private PopupMenu mPopupMenu;
    /**
     * Strings and the popup menu use this application context rather than the dialog's own
     * context.
     */
    private Context mContext = DMAApplication.getAppContext();
    private TextView mModalTitle;
    private String mPromoCode;
    private DMASession mSession;
    /**
     * Set once in onCreate when the redemption is a single promo item, and used later there to
     * choose the bonus-video texts.
     */
    private boolean isNonFeature = false;

    public RewardsRedemptionDialog(Context context) {
        super(context);
    }

    /**
     * Fills the fields that onCreate and onStart read, so the dialog must be built here before it
     * is shown.
     */
    public static RewardsRedemptionDialog create(Context context, String mPromoCode, DMASession session, RewardsRedemption redemption,
                                                    RewardsRedemptionListener listener, Picasso picasso) {
        RewardsRedemptionDialog dialog = new RewardsRedemptionDialog(context);
        dialog.mListener = listener;
        dialog.mPicasso = picasso;
        dialog.mRedemption = redemption;
        dialog.mPromoCode = mPromoCode;
        dialog.mSession = session;

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view;

        // Nonfeature
        if (mRedemption.getMovies().size() == 1
                       && mRedemption.getMovie().getContentType().equals("Promo")){
            // A single movie with content type Promo gets the bonus-video layout; everything else
            // uses the standard redemption layout.
            view = getLayoutInflater().inflate(R.layout.dialog_rewards_bonus_video, null);
            isNonFeature = true;
        } else {
            view = getLayoutInflater().inflate(R.layout.dialog_rewards_redemption, null);
        }

        setContentView(view);
        setCancelable(true);

        mModalTitle = (TextView) view.findViewById(R.id.modal_title);
        // A starting title from the digital flag, which the bonus-video and multi-movie branches
        // below replace.
        mModalTitle.setText(mRedemption.isDigital() ? mContext.getString(R.string.rewards_digital_unlocked) : mContext.getString(R.string.rewards_points_added));

        TypefacedTextView modalTitle = (TypefacedTextView) view.findViewById(R.id.movie_title);
        if (mRedemption.getMovie() != null) {
            modalTitle.setText(mRedemption.getMovie().getTitle());
        }

        TypefacedTextView rewardPointTextView = (TypefacedTextView) view.findViewById(R.id.reward_points);

        mMovieImageView = (ImageView) view.findViewById(R.id.movie_thumbnail);
        mPlayButton = (ImageButton) view.findViewById(R.id.play_btn);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPlayMovieClicked(mRedemption.getMovie());
            }
        });

        // Fills the transaction points into the points string; with zero or negative points the
        // star row below is hidden if the layout has one.
        String rewardsPointString = String.format(mContext.getString(R.string.rewards_points_holder), mRedemption.getTxPoints());

        rewardPointTextView.setText(rewardsPointString);

        if (mRedemption.getTxPoints() <= 0) {
            LinearLayout pointStar = (LinearLayout) findViewById(R.id.points_star);
            if (pointStar != null) {
                 pointStar.setVisibility(View.GONE);
            }
        }

        if (isNonFeature) {
            final Resources resources = getContext().getResources();

            TextView durationTv = (TextView) findViewById(R.id.movie_duration);
            // Runtime in milliseconds becomes whole seconds and is then split for time_format;
            // 125000 ms gives 125 s, shown as 2 and 5.
            int milliSecondsDuration = mRedemption.getMovie().getMilliSecondsRuntime()/1000;
            durationTv.setText(resources.getString(R.string.time_format,
                    milliSecondsDuration/ 60, milliSecondsDuration % 60));

            mModalTitle.setText(mContext.getString(R.string.bonus_video_unlocked));

            TextView pointsRedemptionTextView = (TextView) view.findViewById(R.id.points_message);
            pointsRedemptionTextView.setText(mContext.getString(R.string.bonus_video_unlocked_message));
        } else if (mRedemption.getMovies().size() > 1) {
            TextView exclusiveText = (TextView) findViewById(R.id.exclusive_text);
            exclusiveText.setVisibility(View.VISIBLE);
            if(!mRedemption.isDigital()) {
                mModalTitle.setText(mContext.getString(R.string.bonus_videos_unlocked));
                exclusiveText.setText(mContext.getString(R.string.rewards_movie_dialog_nfes_text));
            }
            else {
                mModalTitle.setText(mContext.getString(R.string.rewards_movie_dialog_movie_and_bonus));
                exclusiveText.setText(mContext.getString(R.string.rewards_movie_dialog_nfe_text));
            }
        }

        mOptionMenu = (ImageButton) view.findViewById(R.id.option_menu);
        // For a physical redemption of a non-promo movie, both the menu and play are removed.
        // Otherwise the menu shows and play stays invisible, still holding its space, until
        // showFAB reveals it.
        if (!mRedemption.isDigital()
                && mRedemption.getMovie() != null
                && !mRedemption.getMovie().getContentType().equals("Promo")) {
            mOptionMenu.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);
        } else {
            mOptionMenu.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.INVISIBLE);
            mOptionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPopupMenu is assigned just below; it exists by the time a click can happen
                    // because clicks arrive only after onCreate returns.
                    mPopupMenu.show();
                }
            });

            mPopupMenu = new PopupMenu(mContext, mOptionMenu);
            mPopupMenu.inflate(R.menu.modal_menu);
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Collection and offer return true; the play item still calls the listener but
                    // returns false.
                    boolean handled = false;
                    switch (menuItem.getItemId()) {
                        case R.id.modal_menu_item_play:
                            mListener.onPlayMovieClicked(mRedemption.getMovie());
                            break;
                        case R.id.modal_menu_item_collection:
                            mListener.onMyCollectionClicked();
                            handled = true;
                            break;
                        case R.id.modal_menu_item_offer:
                            // The promo code is simply appended to the offers URL, so the URL must
                            // end where the code belongs.
                            String url = mRedemption.getOffersUrl() + mPromoCode;
                            mListener.onGetOffersClicked(url);
                            handled = true;
                            break;
                    }
                    return handled;
                }
            });
        }

        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs after setContentView so the window exists: fixed width from the dimension resource,
        // height fitted to content.
        getWindow().setLayout(ResourceUtils.getAppDimen(R.dimen.rewards_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resets the image to a dark grey placeholder on each start before the thumbnail load.
        mMovieImageView.setImageDrawable(mContext.getResources().getDrawable(R.color.dark_grey));

        // No movie or no thumbnail means no load and no showFAB call, so play stays invisible or
        // gone.
        if(mRedemption.getMovie() != null && mRedemption.getMovie().getThumbnail() != null) {
            mPicasso.load(mRedemption.getMovie().getThumbnail().getUrl())
                    .into(mMovieImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            showFAB();
                        }

                        @Override
                        public void onError() {
                            showFAB();
                        }
                    });

        }

    }

    /**
     * The condition is the opposite of the one in onCreate that hides play, so only dialogs that
     * kept the menu get the animated play button.
     */
    protected void showFAB() {
        // Explicitly show FAB
        if (mRedemption.isDigital()
                || mRedemption.getMovie() == null
                || mRedemption.getMovie().getContentType().equals("Promo")) {
            mPlayButton.setVisibility(View.VISIBLE);
            ScaleAnimation fade_in = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            fade_in.setDuration(175);
            fade_in.setStartOffset(320);
            fade_in.setFillAfter(true);
            mPlayButton.startAnimation(fade_in);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Fires on every stop, including the dismiss from the back button.
        mListener.onClose();
    }

}
