// Stand-in for the leanback library's ListRowPresenter: shows a ListRow as its header above a
// horizontally scrolling line of its items; a click on an item goes to the row's listener.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListRowPresenter extends RowPresenter {

    public static class ViewHolder extends RowPresenter.ViewHolder {
        final TextView mHeader;
        final ItemBridgeAdapter mItems = new ItemBridgeAdapter() {
            @Override
            protected void onCreate(final Presenter.ViewHolder itemHolder, final Object item) {
                // Only clicks reach the row's listener here; the library's rows also report item
                // selection as focus moves.
                itemHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchItemClicked(ViewHolder.this, itemHolder, item);
                    }
                });
            }
        };

        ViewHolder(View view, TextView header, ViewGroup itemsContainer) {
            super(view);
            mHeader = header;
            mItems.setContainer(itemsContainer);
        }
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(context);
        header.setTextColor(Color.WHITE);
        root.addView(header);
        LinearLayout line = new LinearLayout(context);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(line);
        root.addView(scroller);
        return new ViewHolder(root, header, line);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ViewHolder vh = (ViewHolder) holder;
        ListRow row = (ListRow) item;
        HeaderItem header = row.getHeaderItem();
        vh.mHeader.setText(header != null ? header.getName() : null);
        vh.mHeader.setVisibility(header != null ? View.VISIBLE : View.GONE);
        vh.mItems.setAdapter(row.getAdapter());
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ((ViewHolder) holder).mItems.setAdapter(null);
        super.onUnbindRowViewHolder(holder);
    }
}
