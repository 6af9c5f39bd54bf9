// Stand-in for the leanback library's ListRow: a row holding an adapter of items.
package android.support.v17.leanback.widget;

public class ListRow extends Row {

    private final ObjectAdapter mAdapter;

    public ListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header);
        mAdapter = adapter;
    }

    public final ObjectAdapter getAdapter() {
        return mAdapter;
    }
}
