// Stand-in for the leanback library's DetailsFragment: the rows of its adapter, usually an
// overview row followed by related rows.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DetailsFragment extends Fragment {

    private final RowsBinder mRows = new RowsBinder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows go into a plain scrolling column here, while the library's fragment puts them in a
        // recycling vertical grid beneath a title bar.
        return mRows.createView(inflater.getContext());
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
}
