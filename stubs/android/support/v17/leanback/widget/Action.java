// Stand-in for the leanback library's Action: a labelled button a row offers.
package android.support.v17.leanback.widget;

public class Action {

    private final long mId;
    private CharSequence mLabel1;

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

    /**
     * An unset label gives "null" here, where the library gives an empty string.
     */
    @Override
    public String toString() {
        return String.valueOf(mLabel1);
    }
}
