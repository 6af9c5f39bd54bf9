// Stand-in for the leanback library's BrowseFragment: a title bar above the rows of its adapter,
// each row under its header.
package android.support.v17.leanback.app;

import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BrowseFragment extends BrandedFragment {

    public static final int HEADERS_ENABLED = 1;

    private final RowsBinder mRows = new RowsBinder();
    private Integer mBrandColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View titleBar = createTitleBar(inflater.getContext());
        if (mBrandColor != null) {
            titleBar.setBackgroundColor(mBrandColor);
        }
        root.addView(titleBar);
        root.addView(mRows.createView(inflater.getContext()));
        return root;
    }

    @Override
    public void onDestroyView() {
        mRows.setContainer(null);
        super.onDestroyView();
    }

    public void setAdapter(ObjectAdapter adapter) {
        mRows.setAdapter(adapter);
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mRows.mOnItemViewClickedListener = listener;
    }

    public void setBrandColor(int color) {
        mBrandColor = color;
    }

    /**
     * Empty here, so headers are never shown or hidden, unlike leanback, which applies the state.
     */
    public void setHeadersState(int headersState) {
    }

    /**
     * Also empty, so no back-stack transition for the headers is set up.
     */
    public final void setHeadersTransitionOnBackEnabled(boolean headersBackStackEnabled) {
    }

    public void setSelectedPosition(int position) {
        Presenter.ViewHolder row = mRows.getViewHolder(position);
        if (row != null) {
            row.view.requestFocus();
        }
    }
}
