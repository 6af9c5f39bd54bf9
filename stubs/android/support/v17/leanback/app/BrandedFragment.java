// Stand-in for the leanback library's BrandedFragment: the title bar of a TV screen, with its
// title or badge and a search button shown once a search listener is set.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.TitleView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class BrandedFragment extends Fragment {

    private CharSequence mTitle;
    private Drawable mBadgeDrawable;
    private View.OnClickListener mOnSearchClickedListener;
    private Integer mSearchAffordanceColor;
    private TitleView mTitleView;
    private Button mSearchButton;

    public void setTitle(CharSequence title) {
        mTitle = title;
        updateTitleBar();
    }

    public void setBadgeDrawable(Drawable drawable) {
        mBadgeDrawable = drawable;
        updateTitleBar();
    }

    public void setOnSearchClickedListener(View.OnClickListener listener) {
        mOnSearchClickedListener = listener;
        updateTitleBar();
    }

    public void setSearchAffordanceColor(int color) {
        mSearchAffordanceColor = color;
        updateTitleBar();
    }

    View createTitleBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        // A plain Button labelled Search takes the place of the leanback search orb, and the
        // affordance colour is applied as its background.
        mSearchButton = new Button(context);
        mSearchButton.setText("Search");
        mSearchButton.setTextColor(Color.WHITE);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSearchClickedListener.onClick(v);
            }
        });
        bar.addView(mSearchButton);
        mTitleView = new TitleView(context);
        bar.addView(mTitleView);
        updateTitleBar();
        return bar;
    }

    private void updateTitleBar() {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(mTitle);
        mTitleView.setBadgeDrawable(mBadgeDrawable);
        mSearchButton.setVisibility(mOnSearchClickedListener != null ? View.VISIBLE : View.GONE);
        if (mSearchAffordanceColor != null) {
            mSearchButton.setBackgroundColor(mSearchAffordanceColor);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitleView = null;
        mSearchButton = null;
    }
}
