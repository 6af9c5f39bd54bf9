// Stand-in for the leanback library's TitleView: a screen's badge, or its title when it has no badge.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The library's title view also holds a search orb; this stub has only the badge and the title
 * text.
 */
public class TitleView extends FrameLayout {

    private final ImageView mBadgeView;
    private final TextView mTextView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeView = new ImageView(context);
        addView(mBadgeView);
        mTextView = new TextView(context);
        addView(mTextView);
        updateBadgeVisibility();
    }

    public void setTitle(CharSequence title) {
        mTextView.setText(title);
    }

    public void setBadgeDrawable(Drawable drawable) {
        mBadgeView.setImageDrawable(drawable);
        updateBadgeVisibility();
    }

    private void updateBadgeVisibility() {
        boolean hasBadge = mBadgeView.getDrawable() != null;
        mBadgeView.setVisibility(hasBadge ? VISIBLE : GONE);
        mTextView.setVisibility(hasBadge ? GONE : VISIBLE);
    }
}
