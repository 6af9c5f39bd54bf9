// Stand-in for the leanback library's ImageCardView: a card of a main image above an info area
// with a title and a badge.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageCardView extends FrameLayout {

    private final ImageView mImageView;
    private final LinearLayout mInfoArea;
    private final TextView mTitleView;
    private final ImageView mBadgeImage;

    public ImageCardView(Context context) {
        this(context, null);
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(mImageView);
        mInfoArea = new LinearLayout(context);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mInfoArea.addView(mTitleView);
        mBadgeImage = new ImageView(context);
        mBadgeImage.setVisibility(GONE);
        mInfoArea.addView(mBadgeImage);
        card.addView(mInfoArea);
        addView(card);
    }

    public final ImageView getMainImageView() {
        return mImageView;
    }

    public void setMainImage(Drawable drawable) {
        // Sets the image at once: the library's card fades a new image in and hides the image view
        // when given null, and this stub does neither.
        mImageView.setImageDrawable(drawable);
    }

    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mImageView.setLayoutParams(lp);
    }

    public void setTitleText(CharSequence text) {
        mTitleView.setText(text);
    }

    public void setInfoAreaBackground(Drawable drawable) {
        mInfoArea.setBackground(drawable);
    }

    public void setBadgeImage(Drawable drawable) {
        mBadgeImage.setImageDrawable(drawable);
        mBadgeImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }
}
