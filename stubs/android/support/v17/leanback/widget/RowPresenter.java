// Stand-in for the leanback library's RowPresenter: a presenter of whole rows, whose view holders
// carry the row and the click listener for the items inside it.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class RowPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        private Row mRow;
        private OnItemViewClickedListener mOnItemViewClickedListener;

        public ViewHolder(View view) {
            super(view);
        }

        public final Row getRow() {
            return mRow;
        }

        public final void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
            mOnItemViewClickedListener = listener;
        }
    }

    protected abstract ViewHolder createRowViewHolder(ViewGroup parent);

    protected void onBindRowViewHolder(ViewHolder vh, Object item) {
        vh.mRow = item instanceof Row ? (Row) item : null;
    }

    protected void onUnbindRowViewHolder(ViewHolder vh) {
        vh.mRow = null;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createRowViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        onBindRowViewHolder((ViewHolder) viewHolder, item);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindRowViewHolder((ViewHolder) viewHolder);
    }

    /** Hands a click on an item of this row to the row's listener. */
    protected static void dispatchItemClicked(ViewHolder rowHolder, Presenter.ViewHolder itemHolder, Object item) {
        if (rowHolder.mOnItemViewClickedListener != null) {
            rowHolder.mOnItemViewClickedListener.onItemClicked(itemHolder, item, rowHolder, rowHolder.mRow);
        }
    }
}
