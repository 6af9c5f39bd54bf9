// Stand-in for the leanback library's OnActionClickedListener.
package android.support.v17.leanback.widget;

public interface OnActionClickedListener {
    void onActionClicked(Action action);
}
