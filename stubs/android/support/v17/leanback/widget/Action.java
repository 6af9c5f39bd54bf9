// Stand-in for the leanback library's Action: a labelled button a row offers.
package android.support.v17.leanback.widget;

import android.graphics.drawable.Drawable;

public class Action {

    private final long mId;
    private CharSequence mLabel1;
    private Drawable mIcon;

    public Action(long id) {
        mId = id;
    }

    public Action(long id, CharSequence label1) {
        mId = id;
        mLabel1 = label1;
    }

    public final long getId() {
        return mId;
    }

    public final CharSequence getLabel1() {
        return mLabel1;
    }

    public final void setLabel1(CharSequence label) {
        mLabel1 = label;
    }

    public final Drawable getIcon() {
        return mIcon;
    }

    public final void setIcon(Drawable icon) {
        mIcon = icon;
    }

    @Override
    public String toString() {
        return String.valueOf(mLabel1);
    }
}
