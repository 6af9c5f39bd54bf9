/*
 * Shows the screen that follows a successful account connection. A render call stores the screen
 * content and starts an asynchronous Picasso load. When the bitmap arrives, a Target shows the
 * image, fills the title and detail text, and reveals the action views. Clicks are passed straight
 * to the controller. onCreate must run before render so that mPicasso is injected, and
 * onCreateView must run first so that the targets have views to update.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingConnectAccountContent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import javax.inject.Inject;

public class ConnectSuccessFragment extends DMAFragment<ConnectSuccessController> implements ConnectSuccessView {

    /**
     * Filled by the application's inject call in onCreate, so it is null until onCreate has run.
     */
    @Inject Picasso mPicasso;
    private TypefacedTextView mTitleText;
    private TypefacedTextView mDetailText;
    private ImageView mTopImage;
    /**
     * Content from the latest render call. Whichever target fires reads it, so it is assigned
     * before the image load starts.
     */
    private OnboardingConnectAccountContent mContent;
    private TypefacedTextView mStartExploring;
    private View mProgress;
    private Button mViewMyCollection;
    private AccountLinkMessage mAccountLinkMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens here rather than in onCreateView, so mPicasso is ready before the
        // controller can call render.
        super.onCreate(savedInstanceState);

        ((DMAApplication) getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connect_account_success, container, false);

        mStartExploring = (TypefacedTextView) rootView.findViewById(R.id.start_exploring);
        SpannableString startExploringString = new SpannableString(getString(R.string.connect_success_start_exploring));
        // The span runs from index 0 to the full length, so the whole label is underlined; flag 0
        // gives default span behaviour.
        startExploringString.setSpan(new UnderlineSpan(), 0, startExploringString.length(), 0);
        mStartExploring.setText(startExploringString);
        mStartExploring.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Click handlers only delegate; what happens next is decided by the controller.
                getController().onStartExplore();
            }
        });

        mTitleText = (TypefacedTextView) rootView.findViewById(R.id.title_text);
        mDetailText = (TypefacedTextView) rootView.findViewById(R.id.detail_text);

        mTopImage = (ImageView) rootView.findViewById(R.id.connect_success_image);
        // Stays hidden until a bitmap arrives. It remains hidden if the load fails, because
        // onBitmapFailed does nothing.
        mTopImage.setVisibility(View.INVISIBLE);

        mProgress = rootView.findViewById(R.id.progress);

        mViewMyCollection = (Button) rootView.findViewById(R.id.view_collection_button);
        mViewMyCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().onViewCollection();
            }
        });

        rootView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().onShare();
            }
        });

        return rootView;
    }

    @Override
    public void render(OnboardingConnectAccountContent connectSuccess) {
        this.mContent = connectSuccess;
        // The load is asynchronous; imageTarget applies mContent once the bitmap is ready.
        mPicasso.load(connectSuccess.getTopImage().getLocation()).into(imageTarget);
    }

    @Override
    public void render(OnboardingConnectAccountContent connectSuccess, AccountLinkMessage accountLinkMessage) {
        this.mContent = connectSuccess;
        // Only the image comes from the account link message; the title and detail text still come
        // from connectSuccess.
        mPicasso.load(accountLinkMessage.getImageUrl()).into(linkMessageTarget);
    }

    /**
     * Kept in a field because Picasso holds a Target only weakly. A target referenced nowhere else
     * could be collected before loading ends, and its callback would never run.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            mTopImage.setVisibility(View.VISIBLE);
            mTopImage.setImageBitmap(bitmap);
            mTitleText.setText(mContent.getTitleText());
            mTitleText.setVisibility(View.VISIBLE);
            mDetailText.setText(mContent.getPrimaryText().getText());
            mDetailText.setVisibility(View.VISIBLE);
            mViewMyCollection.setVisibility(View.VISIBLE);
            mStartExploring.setVisibility(View.VISIBLE);
        }

        // On failure the image stays invisible and no text is set.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Same steps as imageTarget, used for the bitmap requested by the two-argument render.
     */
    private Target linkMessageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            mTopImage.setVisibility(View.VISIBLE);
            mTopImage.setImageBitmap(bitmap);
            mTitleText.setText(mContent.getTitleText());
            mTitleText.setVisibility(View.VISIBLE);
            mDetailText.setText(mContent.getPrimaryText().getText());
            mDetailText.setVisibility(View.VISIBLE);
            mViewMyCollection.setVisibility(View.VISIBLE);
            mStartExploring.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    public void setLoading(boolean isLoading) {

        // INVISIBLE keeps the progress view's layout space, so the surrounding views do not shift
        // when loading toggles.
        mProgress.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }
}
