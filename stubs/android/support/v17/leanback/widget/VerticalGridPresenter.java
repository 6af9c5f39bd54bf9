// Stand-in for the leanback library's VerticalGridPresenter: shows an adapter of items in a grid
// of a set number of columns; a click on an item goes to its listener.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

public class VerticalGridPresenter extends Presenter {

    /**
     * Defaults to one column here; the library starts unset and throws when a grid is made before
     * the count is set.
     */
    private int mNumColumns = 1;
    private OnItemViewClickedListener mOnItemViewClickedListener;

    public static class ViewHolder extends Presenter.ViewHolder {
        final ItemBridgeAdapter mItems;

        ViewHolder(GridLayout grid, ItemBridgeAdapter items) {
            super(grid);
            mItems = items;
            mItems.setContainer(grid);
        }
    }

    /**
     * Any value is taken without a check; the library throws IllegalArgumentException for a
     * negative count.
     */
    public void setNumberOfColumns(int numColumns) {
        mNumColumns = numColumns;
    }

    public final void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        GridLayout grid = new GridLayout(parent.getContext());
        grid.setColumnCount(mNumColumns);
        return new ViewHolder(grid, new ItemBridgeAdapter() {
            @Override
            protected void onCreate(final Presenter.ViewHolder itemHolder, final Object item) {
                itemHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemViewClickedListener != null) {
                            mOnItemViewClickedListener.onItemClicked(itemHolder, item, null, null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object adapter) {
        ((ViewHolder) viewHolder).mItems.setAdapter((ObjectAdapter) adapter);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).mItems.setAdapter(null);
    }
}
