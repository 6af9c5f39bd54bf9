/*
 * Handles numbered events for UI auto-tracking, doing all work on the UI thread and reposting
 * calls made on other threads. Events 4 and 6 append P entries to two bounded queues that are
 * shared by reference with the f view it creates. Event 18 attaches to an activity's content
 * container: it reuses or adds a g layer, tracks the view once it is laid out and starts a
 * viewScanner scan. Event 17 detaches and may save the f's state, which the next refreshOverlay,
 * from event 15 or a later event 18, restores.
 */
package com.tealium.library;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ATAutoTracker
		implements t {

	private final Q settings;
	private final List<P> eventQueue;
	private final List<P> historyQueue;
	/**
	 * Used as a weak set: values are always null and the keys are only layers created here. A
	 * layer from a finished activity can therefore be collected, while event 1 still reaches each
	 * layer that remains.
	 */
	private final Map<g, Object> autoTrackedViews;

	/**
	 * May be null. Matching uses the activity's exact class, so a subclass of an excluded activity
	 * is still tracked.
	 */
	private final Set<Class<? extends android.app.Activity>> excludedActivities;

	private final c configCache;
	m viewScanner;
	private f overlayView;
	g overlayLayer;
    /**
     * Set at event 17 from overlayView.a() when a child was showing. The next refreshOverlay
     * applies it once and clears it, which carries the open overlay into the next activity.
     */
    private f.h savedOverlayState;

	/**
	 * @param config
	 *            the Tealium configuration
	 * @param settings
	 *            the tracking settings used by the auto tracker
     * @throws IllegalArgumentException if config or settings are null.
	 */
	public ATAutoTracker(Tealium.Config config, Q settings) {
        if(config == null) {
            throw new IllegalArgumentException("Unable to construct AutoTracker, Tealium.Builder was null.");
        }else if(settings == null) {
            throw new IllegalArgumentException("Unable to construct AutoTracker, TrackingSettings was null.");
        }

        excludedActivities = config.d();
		this.settings = settings;

		// Each list is created once and handed to every f made here, so a new overlay sees entries
		// added before it existed.
		eventQueue = Collections.synchronizedList(new LinkedList<P>());
		historyQueue = Collections.synchronizedList(new LinkedList<P>());

        viewScanner = new m();
        autoTrackedViews = new WeakHashMap<g, Object>();

		configCache = new c(config);
	}

    /**
     * Called on the UI thread.
     */
    private void refreshOverlay() {
        if (overlayLayer != null) {
            overlayView = null;
            // Reusing the layer's first child stops repeated refreshes from stacking a second f.
            if (overlayLayer.getChildCount() > 0) {
                overlayView = (f) overlayLayer.getChildAt(0);
            }
            boolean shouldAnimate = false;
            if (overlayView == null) {
                overlayView = new f(settings,
                        eventQueue,
                        historyQueue,
                        overlayLayer);
                overlayLayer.addView(overlayView);
                shouldAnimate = true;
            }

            // Without saved state the view gets c(). Only a view created in this call grows from
            // size 0 to full size around its centre over 500 ms.
            if (savedOverlayState == null) {
                overlayView.c();
                if (shouldAnimate) {
                    ScaleAnimation open = new ScaleAnimation(0.0f,
                            1.0f,
                            0.0f,
                            1.0f,
                            Animation.RELATIVE_TO_SELF,
                            .5f,
                            Animation.RELATIVE_TO_SELF,
                            .5f);
                    open.setDuration(500);
                    overlayView.startAnimation(open);
                }
            } else {
                overlayView.a(savedOverlayState);
                savedOverlayState = null;
            }
            s.a().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because event 17 may clear overlayView during the 250 ms
                    // delay.
                    if (overlayView != null)
                        overlayView.b().a();
                }
            }, 250);
        }
    }

	/**
	 * Off the UI thread (R.a() false) the call is reposted and true is returned at once, whatever
	 * the id. On the UI thread it returns true for ids 1, 4, 5, 6, 15, 16, 17 and 18 and false
	 * otherwise. When overlayView exists, it sees every event first.
	 */
	@Override
	public final boolean a(final int eventId, final Object data) {
        // Events are always handled on the UI thread.
        if(!R.a()) {
            s.a().post(new Runnable() {
                @Override
                public void run() {
                    a(eventId, data);
                }
            });
            return true;
        }

        boolean isHandled = false;
		if (overlayView != null) {
			overlayView.a(eventId, data);
		}

		switch (eventId) {
            case 1:
                for (g autoTrackedView : autoTrackedViews.keySet()) {
                    s.a().post(new g$1(autoTrackedView));
                }
                configCache.c();
                isHandled = true;
				break;

            // The queues are limited, the oldest entry is dropped once the limit is reached.
			case 4:
                // Only equality with d.a is tested, which holds the size at d.a while entries
                // arrive one at a time here. For example, with d.a of 3 and three entries, entry 0
                // is dropped before the fourth is added. Event 16 then runs inline, since this is
                // already the UI thread.
                if (historyQueue.size() == d.a) {
                    historyQueue.remove(0);
                }
                historyQueue.add((P) data);
                a(16, null);
                isHandled = true;
                break;

            case 5:
                // A scan runs now. If settings.a() holds, another runs 250 ms later from the
                // layer's parent, which is the content container event 18 added it to, unless
                // event 17 cleared the layer in the meantime.
                viewScanner.a();
                if (settings.a()) {
                    s.a().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (overlayLayer != null) {
                                viewScanner.a((View) overlayLayer.getParent());
                            }
                        }
                    }, 250);
                }
                isHandled = true;
                break;

			case 6:
                if (eventQueue.size() == d.a) {
                    eventQueue.remove(0);
                }
                eventQueue.add((P) data);
                a(16, null);
                isHandled = true;
                break;

			case 15:
				if (settings.b()) {
                    refreshOverlay();
                }
				isHandled = true;
                break;

            case 16:
                configCache.a(settings.b());
                isHandled = true;
				break;

			case 17:
                // State is saved only when the layer has a child and overlayView is set. Otherwise
                // it becomes null, so the next attach clears leftover children instead of
                // restoring them.
                configCache.c();
                if (overlayLayer != null) {
                    boolean wasVisible = overlayLayer != null &&
                            overlayLayer.getChildCount() > 0 && overlayView != null;
                    savedOverlayState = wasVisible ? overlayView.a() : null;

                    overlayView = null;
                    overlayLayer = null;
                }
                isHandled = true;
                break;

            case 18:
				// Null data is skipped; a non-Activity value fails this cast with
				// ClassCastException.
				final android.app.Activity activity = (android.app.Activity)data;

                if (activity != null) {

                    if (excludedActivities != null && excludedActivities.contains(activity.getClass())) {
                        s.a(10, String.format(Locale.US,
                                "\"%s\" has been excluded from ui-autotracking, no events inside this activity will be autotracked.",
                                activity.getClass().getName()));
                    } else {
                        final View view = activity.findViewById(android.R.id.content);
                        if (view != null && view instanceof ViewGroup) {

                            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Track view once the view has been laid out.
                                    Tealium.track(activity,
                                            Tealium.map("autotracked", "true"),
                                            "view");

                                    l.a(view.getViewTreeObserver(), this);
                                }
                            });
                            
                            ViewGroup contentContainer = (ViewGroup) view;

                            // Reuse an existing overlay layer, if not, add one
                            overlayLayer = null;

                            // Searching from the last child finds the topmost g first, so
                            // attaching the same activity again keeps a single layer.
                            for (int ii = contentContainer.getChildCount() - 1; ii >= 0; --ii) {
                                View potentialOverlayLayer = contentContainer.getChildAt(ii);

                                if (potentialOverlayLayer instanceof g) {
                                    overlayLayer = (g) potentialOverlayLayer;
                                    break;
                                }
                            }

                            if (overlayLayer == null) {
                                overlayLayer = new g(activity, configCache.a(), contentContainer);

                                autoTrackedViews.put(overlayLayer, null);

                                contentContainer.addView(overlayLayer);
                            }

                            // Bring the container to front to make sure it is above all siblings
                            contentContainer.bringChildToFront(overlayLayer);
                            viewScanner.a(contentContainer);

                            configCache.b();

                            // With nothing saved, children left in a reused layer are removed so
                            // no stale overlay shows. With saved state, refreshOverlay reuses or
                            // creates the f in this layer and restores it.
                            if (savedOverlayState == null) {
                                if (overlayLayer.getChildCount() > 0) {
                                    overlayLayer.removeAllViews();
                                }
                            } else {
                                refreshOverlay();
                            }
                        } else {
                            Object[] args = {activity.getClass().getName()};
                            s.a(12, String.format(Locale.US,
                                    "Tealium is unable to scan Activity \"%s\", there is no ViewGroup with the id \"android.R.id.content\".",
                                    args));
                        }

                    }
                }
                isHandled = true;
				break;
		}

		return isHandled;
	}
}
