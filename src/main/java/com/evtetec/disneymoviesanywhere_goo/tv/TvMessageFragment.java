/*
 * Displays a message screen built from an optional background, image, title, message text, button
 * and badge. Each setter stores its value in a field and calls a matching update method, which
 * writes the value to the view only once onCreateView has looked that view up. onCreateView then
 * replays every stored value, so setters work before or after the view exists. Empty text or a
 * null image hides the matching view. Focus is requested on the button on each button update and
 * on the message frame in onStart.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.Fragment;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v17.leanback.widget.TitleView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;

public class TvMessageFragment extends Fragment {

    private Drawable mBackgroundDrawable;
    /**
     * Starts true and is left unchanged when a null background is set; only a non-null drawable's
     * opacity recomputes it.
     */
    private boolean mIsBackgroundTranslucent = true;
    private View mMessageFrame;

    private Drawable mDrawable;
    private ImageView mImageView;

    private CharSequence mTitle;
    private TextView mTitleView;

    /**
     * Boxed so that null means no size was chosen and the layout's own text size is kept.
     */
    private Float mTextSize;
    private CharSequence mMessage;
    private TextView mTextView;

    private String mButtonText;
    private View.OnClickListener mButtonClickListener;
    private Button mButton;

    private String mBadgeText;
    private Drawable mBadgeDrawable;
    private TitleView mBadgeView;

    public TvMessageFragment() {
    }

    public void setBadgeDrawable(Drawable drawable) {
        mBadgeDrawable = drawable;
        updateBadge();
    }

    public Drawable getBadgeDrawable() {
        return mBadgeDrawable;
    }

    public void setBadgeText(String title) {
        mBadgeText = title;
        updateBadge();
    }

    public String getBadgeText() {
        return mBadgeText;
    }

    public boolean isBackgroundTranslucent() {
        return mIsBackgroundTranslucent;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        mBackgroundDrawable = drawable;
        if (drawable != null) {
            int opacity = drawable.getOpacity();
            // Example: a drawable reporting PixelFormat.OPAQUE gives false, while TRANSPARENT or
            // TRANSLUCENT gives true.
            mIsBackgroundTranslucent = opacity == PixelFormat.TRANSPARENT
                    || opacity == PixelFormat.TRANSLUCENT;
        }
        updateBackground();
    }

    public Drawable getBackgroundDrawable() {
        return mBackgroundDrawable;
    }

    public void setImageDrawable(Drawable drawable) {
        mDrawable = drawable;
        updateImageDrawable();
    }

    public Drawable getImageDrawable() {
        return mDrawable;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        updateTitle();
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        updateMessage();
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public void setButtonText(String text) {
        mButtonText = text;
        updateButton();
    }

    public String getButtonText() {
        return mButtonText;
    }

    public void setButtonClickListener(View.OnClickListener clickListener) {
        mButtonClickListener = clickListener;
        updateButton();
    }

    public View.OnClickListener getButtonClickListener() {
        return mButtonClickListener;
    }

    /**
     * Only stores the size, which reaches the view the next time updateMessage runs (on setMessage
     * or onCreateView), so call it before either of those.
     */
    public void setTextSize(float sizeInSP) {
        mTextSize = sizeInSP;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned root to the
        // container itself.
        final View root = inflater.inflate(
                R.layout.tv_message_fragment, container, false);

        mMessageFrame = root.findViewById(R.id.message_frame);
        updateBackground();

        mImageView = (ImageView) root.findViewById(R.id.image);
        updateImageDrawable();

        mTitleView = (TextView) root.findViewById(R.id.title);
        updateTitle();

        mTextView = (TextView) root.findViewById(R.id.message);
        updateMessage();

        mButton = (Button) root.findViewById(R.id.button);
        updateButton();

        mBadgeView = (TitleView)root.findViewById(R.id.browse_title_group);
        updateBadge();

        return root;
    }

    private void updateBackground() {
        if (mMessageFrame != null) {
            mMessageFrame.setBackground(mBackgroundDrawable);
        }
    }

    private void updateBadge() {
        if (mBadgeView != null) {
            mBadgeView.setTitle(mBadgeText);
            mBadgeView.setBadgeDrawable(mBadgeDrawable);
        }
    }

    private void updateTitle() {
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
            // The title view is GONE for null or empty text, so it takes no layout space.
            mTitleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
    }

    private void updateMessage() {
        if (mTextView != null) {
            if (mTextSize != null) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            }
            mTextView.setText(mMessage);
            mTextView.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        }
    }

    private void updateImageDrawable() {
        if (mImageView != null) {
            mImageView.setImageDrawable(mDrawable);
            mImageView.setVisibility(mDrawable == null ? View.GONE : View.VISIBLE);
        }
    }

    private void updateButton() {
        if (mButton != null) {
            mButton.setText(mButtonText);
            mButton.setOnClickListener(mButtonClickListener);
            // The button is hidden when its text is null or empty, even if a click listener is
            // set.
            mButton.setVisibility(TextUtils.isEmpty(mButtonText) ? View.GONE : View.VISIBLE);
            // Runs on every text or listener change as well as in onCreateView; onStart later
            // requests focus on the message frame.
            mButton.requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreateView having set mMessageFrame; this request comes after any earlier
        // one made by updateButton.
        mMessageFrame.requestFocus();
    }

    private static Paint.FontMetricsInt getFontMetricsInt(TextView textView) {
        // Builds a fresh anti-aliased Paint that matches the view's pixel text size and typeface,
        // so the returned metrics reflect how that view's text is measured.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textView.getTextSize());
        paint.setTypeface(textView.getTypeface());
        return paint.getFontMetricsInt();
    }

    private static void setTopMargin(TextView textView, int topMargin) {
        // The view's layout params must be MarginLayoutParams or the cast throws
        // ClassCastException; setLayoutParams is called again so that the changed margin takes
        // effect in layout.
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        lp.topMargin = topMargin;
        textView.setLayoutParams(lp);
    }
}
