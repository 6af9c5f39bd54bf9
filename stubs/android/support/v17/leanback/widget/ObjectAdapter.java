// Stand-in for the leanback library's ObjectAdapter: a list of items with the presenters that show
// them, telling its observers when it changes.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectAdapter {

    public static class DataObserver {
        public void onChanged() {
        }
    }

    private final PresenterSelector mPresenterSelector;
    private final List<DataObserver> mObservers = new ArrayList<>();

    public ObjectAdapter(PresenterSelector presenterSelector) {
        mPresenterSelector = presenterSelector;
    }

    public ObjectAdapter(final Presenter presenter) {
        this(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return presenter;
            }
        });
    }

    public final Presenter getPresenter(Object item) {
        return mPresenterSelector.getPresenter(item);
    }

    public abstract int size();

    public abstract Object get(int position);

    public final void registerObserver(DataObserver observer) {
        mObservers.add(observer);
    }

    public final void unregisterObserver(DataObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Every change reaches observers as one whole change; the library also sends range-specific
     * insert, remove and change calls, which default to onChanged.
     */
    protected final void notifyChanged() {
        for (DataObserver observer : new ArrayList<>(mObservers)) {
            observer.onChanged();
        }
    }
}
