package com.evtetec.common.ui.views.parallax;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * <p>A compound view with 2 children</p>
 * <p>The FirstChild can be any type of view</p>
 * <p>The SecondChild must implement the ParallaxView interface</p>
 *
 * <p>The ParallaxView interface is an abstraction that allows this one class
 *    to handle different types of bottom views.</p>
 *
 * <p>The measuring for the compound View is normal, but the touch events are different
 *    1. The first child is measured by its original value
 *    2. The second child is still based on device sized</p>
 *
 *
 */
public class ParallaxLayout extends FrameLayout {

    public interface ParallaxScrollListener {

        /**
         * <p>Called anytime the view scrolls</p>
         *
         * @param scrollRatio percentage of scroll progress, value between 0 - 1
         * @param value current scrolled y position
         */
        public void onParallaxScroll( float scrollRatio, int value );

    }

    //Validation Errors
    private static final String PARALLAX_LAYOUT_CHILDREN_COUNT_EXCEPTION = "Parallax Layout can have only two children";
    private static final String PARALLAX_LAYOUT_INCORRECT_CHILD_EXCEPTION = "The bottom child is not valid";

    /**
     * Checked by throwCountException, which throws only above this value.
     */
    private static final int MAX_CHILD_COUNT = 2;
    /**
     * Set when the first child's measured height differs from the stored one, or by
     * notifyChildHeightChanged. It is cleared at the end of each onMeasure.
     */
    boolean mChildHeightChanged;
    /**
     * How far the first child has been scrolled out of view, value between 0 - 1
     */
    public float mParallaxScrollRatio;
    /**
     * <p>Top View</p>
     */
    private View mFirstChild;
    /**
     * Stored as float so the scroll ratio divides without integer truncation.
     */
    private float mFirstChildHeight;
    /**
     * <p>Second Child, implements ParallaxView interface</p>
     */
    private View mSecondChild;
    private float mSecondChildHeight;

    private ParallaxScrollListener mScrollListener;

    /**
     * The ParallaxView that already has the scroll listener attached.
     */
    private ParallaxView mListenedView;

    /**
     * Header that was passed as separate view
     */
    private View mHeaderView;

    /**
     * Device width
     */
    private int mDisplayWidth;

    /**
     * Device height
     */
    private int mDisplayHeight;

    public ParallaxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ParallaxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ParallaxLayout(Context context) {
        super(context);
    }

    public void setOnParallaxScrollListener( ParallaxScrollListener listener ) {
        mScrollListener = listener;
    }

    public float getParallaxScrollRatio() {
        return mParallaxScrollRatio;
    }

    /**
     *
     * Notifies the parallax layout, that layout height has changed, and the layout needs to reposition itself.
     */
    public void notifyChildHeightChanged() {
        mChildHeightChanged = true;
    }

    /**
     * Returns the height of the first child
     * @return the measured height of the first child
     */
    public float getFirstChildHeight() {
        return mFirstChildHeight;
    }

    /**
     * Sets a header view that will always be the last one in first child linear layout(ParallaxLayout can contain only 2 children)
     * This header view will be sticky.
     * @param v the header view
     */
    public void setHeaderView(View v) {
        mHeaderView = v;

        // The display size is read only once. getContext() must be an Activity here, or the cast
        // throws.
        if (mDisplayWidth == 0 || mDisplayHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDisplayWidth = dm.widthPixels;
            mDisplayHeight = dm.heightPixels;
        }

        // Measures straight away so setup and addHeaderView run without waiting for a layout pass.
        measure(MeasureSpec.makeMeasureSpec(mDisplayWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDisplayHeight, MeasureSpec.AT_MOST));
    }

    private void addHeaderView() {
        // The header must be appended to a vertical LinearLayout, so any other first child is
        // wrapped in one and put back at index 0.
        if (!(mFirstChild instanceof LinearLayout) || ((LinearLayout)mFirstChild).getOrientation() != LinearLayout.VERTICAL) {
            LinearLayout mainLayout = new LinearLayout(getContext());
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            // Removed before being added to the wrapper, because a view can have only one parent.
            removeView(mFirstChild);
            mainLayout.addView(mFirstChild);
            mFirstChild = mainLayout;
            addView(mFirstChild, 0);
        }

        // The same rule applies to the header, which may still be attached from an earlier call.
        if (mHeaderView.getParent() != null) {
            ((ViewGroup)mHeaderView.getParent()).removeView(mHeaderView);
        }

        ((LinearLayout)mFirstChild).addView(mHeaderView);

        // Unbounded height lets the first child grow to include the header. This call re-enters
        // onMeasure.
        measure(MeasureSpec.makeMeasureSpec(mDisplayWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * <p>Prepare this view for taking on Touch Events</p>
     *
     * <p>The 2nd child (views[1]) needs to scroll the 1st child (views[0]) out of view </p>
     */
    private void setup() {
        //Throw errors if the count is greater than MAX_CHILD_COUNT
        throwCountException( getChildCount() );

        mFirstChild = getChildAt(0);
        mSecondChild = getChildAt(1);

        // With fewer than two children nothing is wired and no exception is thrown.
        if (mFirstChild == null || mSecondChild == null) {
            return;
        }

        // The OR keeps a pending notifyChildHeightChanged request.
        mChildHeightChanged = mChildHeightChanged || mFirstChildHeight != mFirstChild.getMeasuredHeight();

        mFirstChildHeight = mFirstChild.getMeasuredHeight();
        mSecondChildHeight = mSecondChild.getMeasuredHeight();

        // Only direct children of the second child are searched, one level deep.
        if (!(mSecondChild instanceof ParallaxView) && mSecondChild instanceof ViewGroup) {
            ViewGroup secondChild = (ViewGroup) mSecondChild;
            //Because the ScrollView can be set to match_parent we need to dig deep to find a ParallaxView
            for (int i = 0; i < secondChild.getChildCount(); i++) {
                View child = secondChild.getChildAt(i);
                if (child instanceof ParallaxView) {
                    mSecondChild = child;
                    break;
                }
            }
        }

        //If we can't find our parallax view then fail
        if (!(mSecondChild instanceof ParallaxView)) {
            throw new RuntimeException(PARALLAX_LAYOUT_INCORRECT_CHILD_EXCEPTION);
        }

        //Add the listener to the ParallaxView
        ParallaxView parallaxView = (ParallaxView) mSecondChild;
        if (parallaxView != mListenedView) {
        mListenedView = parallaxView;
        ((ParallaxView) mSecondChild).addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ParallaxView source, int l, int top, int oldl, int oldt) {
                // top is how far we swiped, capped at the height of the 1st view
                float topFixed = (float) top;
                // Caps the ratio at 1 once the first child is fully scrolled away. Example: a
                // first child of 400 gives 0.25 at top 100 and 1 at top 600.
                if (topFixed > mFirstChildHeight) {
                    topFixed = mFirstChildHeight;
                }
                if (topFixed < 0f) {
                    topFixed = 0f;
                }

                // Pass the parallax ratio and the scrolled value to the ScrollListener
                mParallaxScrollRatio = mFirstChildHeight > 0f ? (topFixed / mFirstChildHeight) : (top > 0 ? 1f : 0f);
                if (mScrollListener != null) {
                    // The listener receives the uncapped top.
                    mScrollListener.onParallaxScroll(mParallaxScrollRatio, top);
                }

                // Clamps top to 0..second child height. Example: a second child of 900 at top 300
                // gives 1/3, so the translation is -100; it never goes below -300.
                double multiplier = (double) (Math.min(mSecondChildHeight, Math.max( 0, top )) / mSecondChildHeight);

                if (mHeaderView != null) {
                    // With a header, only the wrapped original content (wrapper child 0) moves at
                    // a third, while the header moves by the full top.
                    View firstChild = ((ViewGroup) mFirstChild).getChildAt(0);
                    if (firstChild != null) {
                        firstChild.setTranslationY(-mSecondChildHeight / 3f * (float)multiplier);
                    }

                    mHeaderView.setTranslationY(-top);
                } else {
                    //Move the first child up by a third of the scroll progress over the second child's height
                    mFirstChild.setTranslationY(-mSecondChildHeight / 3f * (float)multiplier);
                }
            }
        });
        }
        //Do we have our initial offset size?
        if (mChildHeightChanged) {

            // Forward touches on the second child to the first child
            mSecondChild.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result;
                    // Touches on the second child go to the first child, which lies beneath its
                    // leading space. A ViewGroup goes through dispatchTouchEvent so its own
                    // children receive them.
                    if (mFirstChild instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) mFirstChild;
                        result = viewGroup.dispatchTouchEvent(event);
                    } else {
                        result = mFirstChild.onTouchEvent(event);
                    }
                    return result;
                }
            });

            //Notify the parallax views that they need to draw their padding
            parallaxView.insertSpace((int) mFirstChildHeight);
        }
    }

    private void throwCountException( int childCount) {
        //Throw errors if the count is greater than MAX_CHILD_COUNT
        if ( childCount > MAX_CHILD_COUNT ) {
            throw new RuntimeException( PARALLAX_LAYOUT_CHILDREN_COUNT_EXCEPTION );
        }
    }

    /**
     * <p>Determine the size of the of the initial offset</p>
     *
     * <p>Top view 1 can be any ViewGroup and post measure
     *    will have the proper height set.  Different phones and tablets are different sizes
     *    and will give us different initial FirstChildHeight </p>
     *
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setup runs after super.onMeasure because it reads the children's measured heights.
        setup();

        if (mChildHeightChanged && mHeaderView != null) {
            // Cleared before addHeaderView because that call measures again and re-enters here.
            // Since setup ORs the flag, leaving it set would add the header on every nested pass
            // without end.
            mChildHeightChanged = false;
            addHeaderView();
        }

        mChildHeightChanged = false;
    }
}
