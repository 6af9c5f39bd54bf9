// Stand-in for the leanback library's DetailsOverviewRowPresenter: shows a DetailsOverviewRow as
// its image beside the description (from the given presenter) and a line of action buttons.
package android.support.v17.leanback.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DetailsOverviewRowPresenter extends RowPresenter {

    private final Presenter mDetailsPresenter;
    /**
     * Stays zero, which is transparent, until set; the library falls back to a color from the
     * theme.
     */
    private int mBackgroundColor;
    private String mSharedElementName;
    private OnActionClickedListener mOnActionClickedListener;

    public static class ViewHolder extends RowPresenter.ViewHolder {
        final ImageView mImageView;
        final Presenter.ViewHolder mDetailsDescriptionViewHolder;
        final LinearLayout mActions;

        ViewHolder(View view, ImageView image, Presenter.ViewHolder description, LinearLayout actions) {
            super(view);
            mImageView = image;
            mDetailsDescriptionViewHolder = description;
            mActions = actions;
        }
    }

    public DetailsOverviewRowPresenter(Presenter detailsPresenter) {
        mDetailsPresenter = detailsPresenter;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /**
     * The argument is ignored here; the library switches between its large and small layouts.
     */
    public void setStyleLarge(boolean large) {
    }

    /**
     * The activity goes unused here and only the name is kept; the library also postpones and
     * later starts the activity's shared-element enter transition.
     */
    public final void setSharedElementEnterTransition(Activity activity, String sharedElementName) {
        mSharedElementName = sharedElementName;
    }

    public void setOnActionClickedListener(OnActionClickedListener listener) {
        mOnActionClickedListener = listener;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(mBackgroundColor);
        ImageView image = new ImageView(context);
        image.setTransitionName(mSharedElementName);
        root.addView(image);
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        Presenter.ViewHolder description = mDetailsPresenter.onCreateViewHolder(right);
        right.addView(description.view);
        LinearLayout actions = new LinearLayout(context);
        right.addView(actions);
        root.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new ViewHolder(root, image, description, actions);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ViewHolder vh = (ViewHolder) holder;
        DetailsOverviewRow row = (DetailsOverviewRow) item;
        vh.mImageView.setImageDrawable(row.getImageDrawable());
        mDetailsPresenter.onBindViewHolder(vh.mDetailsDescriptionViewHolder, row.getItem());
        vh.mActions.removeAllViews();
        for (final Action action : row.getActions()) {
            Button button = new Button(vh.view.getContext());
            button.setText(action.getLabel1());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnActionClickedListener != null) {
                        mOnActionClickedListener.onActionClicked(action);
                    }
                }
            });
            vh.mActions.addView(button);
        }
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        mDetailsPresenter.onUnbindViewHolder(((ViewHolder) holder).mDetailsDescriptionViewHolder);
        super.onUnbindRowViewHolder(holder);
    }
}
