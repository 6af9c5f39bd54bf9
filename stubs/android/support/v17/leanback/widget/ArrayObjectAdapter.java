// Stand-in for the leanback library's ArrayObjectAdapter: an ObjectAdapter over a list.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {

    private final List<Object> mItems = new ArrayList<>();

    public ArrayObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public Object get(int index) {
        return mItems.get(index);
    }

    public int indexOf(Object item) {
        return mItems.indexOf(item);
    }

    public void add(Object item) {
        add(mItems.size(), item);
    }

    public void add(int index, Object item) {
        mItems.add(index, item);
        notifyChanged();
    }

    public boolean remove(Object item) {
        boolean removed = mItems.remove(item);
        if (removed) {
            notifyChanged();
        }
        return removed;
    }

    public void clear() {
        if (!mItems.isEmpty()) {
            mItems.clear();
            notifyChanged();
        }
    }

    public void notifyArrayItemRangeChanged(int positionStart, int itemCount) {
        // Any range counts as a whole change here, so observers rebuild every item; the library
        // reports only the given range.
        notifyChanged();
    }
}
