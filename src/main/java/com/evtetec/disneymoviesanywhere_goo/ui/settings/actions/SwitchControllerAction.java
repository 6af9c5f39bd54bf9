/*
 * Passes a fixed controller index to a listener when performed. With a null listener, performing
 * does nothing.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.actions;

public class SwitchControllerAction extends SettingsAction {

    private SwitchControllerActionListener mListener;
    private int mControllerIndex;

    public SwitchControllerAction(SwitchControllerActionListener listener, int controllerIndex) {
        mControllerIndex = controllerIndex;
        mListener = listener;

    }

    /**
     * Implemented by the code that swaps controllers; it receives the index given to the
     * constructor.
     */
    public interface SwitchControllerActionListener {
        public void onControllerSwitch(int newControllerIndex);
    }

    @Override
    public void performAction() {
        if (mListener != null) {
            mListener.onControllerSwitch(mControllerIndex);
        }
    }
}
