// Part of the leanback stand-in: shows an adapter of rows one under another in a scrolling column
// and hands clicks on their items to the fragment's listener.
package android.support.v17.leanback.app;

import android.content.Context;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class RowsBinder extends ItemBridgeAdapter {

    OnItemViewClickedListener mOnItemViewClickedListener;

    View createView(Context context) {
        ScrollView scroller = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(rows);
        setContainer(rows);
        return scroller;
    }

    @Override
    protected void onCreate(Presenter.ViewHolder holder, Object item) {
        if (!(holder instanceof RowPresenter.ViewHolder)) {
            return;
        }
        RowPresenter.ViewHolder rowHolder = (RowPresenter.ViewHolder) holder;
        rowHolder.setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (mOnItemViewClickedListener != null) {
                    mOnItemViewClickedListener.onItemClicked(itemViewHolder, item, rowViewHolder, row);
                }
            }
        });
    }
}
