// Stand-in for the leanback library's ClassPresenterSelector: picks a presenter by the item's class.
package android.support.v17.leanback.widget;

import java.util.HashMap;
import java.util.Map;

public class ClassPresenterSelector extends PresenterSelector {

    private final Map<Class<?>, Presenter> mPresenters = new HashMap<>();

    public ClassPresenterSelector addClassPresenter(Class<?> cls, Presenter presenter) {
        mPresenters.put(cls, presenter);
        return this;
    }

    @Override
    public Presenter getPresenter(Object item) {
        for (Class<?> cls = item.getClass(); cls != null; cls = cls.getSuperclass()) {
            Presenter presenter = mPresenters.get(cls);
            if (presenter != null) {
                return presenter;
            }
        }
        return null;
    }
}
