// Stand-in for the leanback library's AbstractDetailsDescriptionPresenter: the description panel
// of a details screen, inflated from the lb_details_description layout.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractDetailsDescriptionPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        private final TextView mTitle;

        /**
         * Only the title view is looked up here; the library's holder also gives subtitle and body
         * views.
         */
        public ViewHolder(View view) {
            super(view);
            Context context = view.getContext();
            mTitle = (TextView) view.findViewById(
                    context.getResources().getIdentifier("lb_details_description_title", "id", context.getPackageName()));
        }

        public TextView getTitle() {
            return mTitle;
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        int layout = context.getResources().getIdentifier("lb_details_description", "layout", context.getPackageName());
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        onBindDescription((ViewHolder) viewHolder, item);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    protected abstract void onBindDescription(ViewHolder vh, Object item);
}
