// Stand-in for the leanback library's ControlButtonPresenterSelector: shows each Action of a
// playback control bar as a button with its label.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.Button;

public class ControlButtonPresenterSelector extends PresenterSelector {

    private final Presenter mPresenter = new Presenter() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ViewHolder(new Button(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Action action = (Action) item;
            Button button = (Button) viewHolder.view;
            button.setText(action.getLabel1());
            button.setContentDescription(action.getLabel1());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    };

    @Override
    public Presenter getPresenter(Object item) {
        return mPresenter;
    }
}
