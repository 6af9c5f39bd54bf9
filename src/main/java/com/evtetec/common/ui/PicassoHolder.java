package com.evtetec.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.ui.common.target.HolderTarget;
import com.evtetec.dmaassets.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Scroll holder that uses Picasso for asynchronous loading of imagery.
 *
 * @param <T> data type for this holder, such as ClipSummary.  Data will be used
 *            by subclasses to set text and other non-imagery aspects of their UI.
 */
public abstract class PicassoHolder<T> implements Holder<T>, HolderTarget.HolderTargetListener {
    /** The Android context that this UI will use. */
    private final Context mContext;
    /** The picasso instance. */
    private final Picasso mPicasso;
    /** Current HolderTarget (if any) that picasso is using to load the next bitmap. */
    private HolderTarget mCurrentTarget;
    /** The current position in the thumbnails list for which mCurrentTarget
     * is rendering the image. */
    private int mCurrentPosition = -1;

    /**
     * Constructor.
     *
     * @param context The Android context that this UI will use.
     * @param picasso The picasso instance.
     */
    public PicassoHolder(final Context context, final Picasso picasso) {
        mContext = context;
        mPicasso = picasso;
    }

    /**
     * Render the specified item.
     *
     * @param item       The item to render.
     * @param position   The position of the item, from 0 to one less than the number of items.
     * @param editing    Whether or not the UI should be in "edit mode", where content could change.
     * @param loadImage  Whether or not imagery should be loaded.
     * @see Holder
     */
    @Override
    public void render(final T item, final int position, final boolean editing, final boolean loadImage) {
        // Reset if currently waiting for an image.
        if (mCurrentTarget != null) {
            // Cancel the old request first so the old target stops receiving results. Then close
            // its start hook with an end hook for the position it was loading.
            mPicasso.cancelRequest(mCurrentTarget);
            onLoadEnded(mCurrentPosition);
        }
        // Create a new target, and initiate loading.
        mCurrentTarget = createNewTarget(item, position);
        mCurrentTarget.setListener(this);
        // The position is recorded and the start hook fired before the request is issued, because
        // a memory-cache hit calls back inside renderForTarget; the end hook then reports the same
        // position and follows the start.
        mCurrentPosition = position;
        onLoadStarted(mCurrentPosition);
        renderForTarget(item, position, mCurrentTarget, editing, loadImage);
    }

    @Override
    public void renderLoading(final int position) {
        // The url is read before the target is recycled below. It stays empty when no load was in
        // progress.
        String url = "";
        if (mCurrentTarget != null) {
            url = mCurrentTarget.getUrl();
        }
        // Clearing the target and position makes any late onBitmapLoaded or onBitmapFailed for the
        // cancelled request a no-op.
        if (mCurrentTarget != null) {
            mPicasso.cancelRequest(mCurrentTarget);
            onLoadEnded(mCurrentPosition);
            mCurrentTarget.recycle();
            mCurrentTarget = null;
            mCurrentPosition = -1;
        }
        renderLoadingForTarget(position, url);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Results that arrive after renderLoading or an earlier result cleared the target are
        // dropped. The position is kept, but because the target is null, the next render() will
        // not fire onLoadEnded for it again.
        if (mCurrentTarget != null) {
            mCurrentTarget.recycle();
            bitmapLoaded(bitmap, from);
            mCurrentTarget = null;
            onLoadEnded(mCurrentPosition);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // This follows the same rules as onBitmapLoaded: each started load gets exactly one
        // onLoadEnded.
        if (mCurrentTarget != null) {
            mCurrentTarget.recycle();
            bitmapLoadFailed(errorDrawable);
            mCurrentTarget = null;
            onLoadEnded(mCurrentPosition);
        }
    }

    /**
     * Picasso's placeholder callback is not passed on here.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * Get an instance of Picasso.
     *
     * @return An instance of Picasso.
     */
    protected Picasso getPicasso() {
        return mPicasso;
    }

    /**
     * Called when loading of an image begins.
     *
     * @param position The position of the item that is loading.
     */
    protected void onLoadStarted(final int position) {
    }

    /**
     * Called when loading of an image either completes or
     * fails for the item most recently passed to render().
     *
     * @param position The position of the item that loaded.
     */
    protected void onLoadEnded(final int position) {
    }

    /**
     * Cross fade image from the existing, to the new one.
     *
     * @param imageView The image view to update.
     * @param bitmap    The new bitmap.
     */
    @SuppressWarnings("deprecation")
    protected void fadeInBitmap(final ImageView imageView, final Bitmap bitmap) {
        Drawable previousDrawable = imageView.getDrawable();
        // A view with no image yet still needs a first layer for the crossfade, so a transparent
        // drawable stands in.
        if (previousDrawable == null) {
            previousDrawable = mContext.getResources().getDrawable(R.color.forced_transparent);
        }
        final TransitionDrawable td = new TransitionDrawable(new Drawable[] { previousDrawable,
                new BitmapDrawable(mContext.getResources(), bitmap) });
        imageView.setImageDrawable(td);
        // The fade from the old layer to the new bitmap runs for 250 ms.
        td.startTransition(250);
    }

    /**
     * Inflate a view.
     *
     * @param layoutId The Android layout id of the view to inflate.
     * @return The inflated View.
     */
    protected View inflate(final int layoutId) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // With no parent, layout params on the layout's root are not resolved, and the caller must
        // attach the returned view itself.
        return inflater.inflate(layoutId, null);
    }

    /**
     * Get a drawable.
     *
     * @param drawableId The drawable id to get.
     * @return The drawable.
     */
    @SuppressWarnings("deprecation")
    protected Drawable getDrawable(final int drawableId) {
        return mContext.getResources().getDrawable(drawableId);
    }

    /**
     * Get the Android resources for this context.
     * @return This context's Android resources.
     */
    protected Resources getResources() {
        return mContext.getResources();
    }

    /**
     * Create a new target for the specified item at the specified position.
     * Any item-specific state required by the HolderTarget should be set here.
     *
     * @param item The item that will be rendered.
     * @param position The position of the item.
     * @return A HolderTarget which encapsulates the state
     * for loading and rendering one set of imagery.
     */
    protected abstract HolderTarget createNewTarget(final T item, final int position);

    /**
     * Render the next item in the array adapter specified in the Render() method,
     * with the specified Target.  Implementations should pass this target to
     * picasso's into() method.
     *
     * @param item The item that will be rendered.
     * @param position The position in the grid to render, from 0 to
     *                 one less than the number of items in the array adapter.
     * @param target The holder target to pass to Picasso.
     * @param editing Whether or not the UI should be in "edit mode", where content could change.
     * @param loadImage Whether or not imagery should be loaded.
     */
    protected abstract void renderForTarget(final T item, final int position, final Target target, final boolean editing, final boolean loadImage);

    /**
     * Render the next item in the array adapter specified in the Render() method,
     * but render to the loading imagery.
     *
     * @param position The position to render.
     * @param url The url of the image that was loading, or empty if none was.
     */
    protected abstract void renderLoadingForTarget(final int position, final String url);

    /**
     * Device specific (eg. phone) Holder implementations must override this method to provide
     * support for applying the imagery loaded by Picasso to the UI.
     *
     * @param bitmap  The bitmap to apply.
     * @param from    Of the picasso LoadedFrom type.
     */
    protected abstract void bitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from);

    /** Device specific (eg. phone) Holder implementations must override this method to provide
     * support for responding to an imagery loading failure.
     *
     * @param errorDrawable   The drawable that indicates that an error has occured.
     */
    protected abstract void bitmapLoadFailed(final Drawable errorDrawable);

    /**
     * Device specific (eg. phone) Holder implementations must override this method to provide
     * support for applying the drawable to the UI at the start of loading the bitmap.
     *
     * @param placeHolderDrawable  The placeholder drawable.
     */
    protected abstract void prepareLoad(final Drawable placeHolderDrawable);

}
