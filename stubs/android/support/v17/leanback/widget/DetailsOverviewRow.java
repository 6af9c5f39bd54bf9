// Stand-in for the leanback library's DetailsOverviewRow: the item of a details screen with its
// image and actions.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DetailsOverviewRow extends Row {

    private final Object mItem;
    private Drawable mImageDrawable;
    private final List<Action> mActions = new ArrayList<>();

    public DetailsOverviewRow(Object item) {
        mItem = item;
    }

    public final Object getItem() {
        return mItem;
    }

    public final void setImageBitmap(Context context, Bitmap bitmap) {
        mImageDrawable = new BitmapDrawable(context.getResources(), bitmap);
    }

    public final Drawable getImageDrawable() {
        return mImageDrawable;
    }

    public final void addAction(Action action) {
        mActions.add(action);
    }

    public final void addAction(int pos, Action action) {
        mActions.add(pos, action);
    }

    /**
     * Hands out the live list, which callers can change without the row knowing; the library
     * returns a read-only list.
     */
    public final List<Action> getActions() {
        return mActions;
    }
}
