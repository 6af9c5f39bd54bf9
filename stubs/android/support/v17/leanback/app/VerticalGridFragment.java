// Stand-in for the leanback library's VerticalGridFragment: a title bar above a grid of the items
// of its adapter.
package android.support.v17.leanback.app;

import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class VerticalGridFragment extends BrandedFragment {

    private VerticalGridPresenter mGridPresenter;
    private ObjectAdapter mAdapter;
    private OnItemViewClickedListener mOnItemViewClickedListener;
    private ScrollView mGridDock;
    private Presenter.ViewHolder mGridViewHolder;

    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        mGridPresenter = gridPresenter;
        mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        updateGrid();
    }

    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        updateGrid();
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createTitleBar(inflater.getContext()));
        mGridDock = new ScrollView(inflater.getContext());
        root.addView(mGridDock);
        updateGrid();
        return root;
    }

    @Override
    public void onDestroyView() {
        mGridDock = null;
        updateGrid();
        super.onDestroyView();
    }

    /**
     * Each call unbinds and drops the current grid view and, when dock, presenter and adapter are
     * all set, creates a new one; the library creates the grid view holder once with its view and
     * only rebinds it when the adapter changes.
     */
    private void updateGrid() {
        if (mGridViewHolder != null) {
            mGridPresenter.onUnbindViewHolder(mGridViewHolder);
            ((ViewGroup) mGridViewHolder.view.getParent()).removeView(mGridViewHolder.view);
            mGridViewHolder = null;
        }
        if (mGridDock == null || mGridPresenter == null || mAdapter == null) {
            return;
        }
        mGridViewHolder = mGridPresenter.onCreateViewHolder(mGridDock);
        mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
        mGridDock.addView(mGridViewHolder.view);
    }
}
