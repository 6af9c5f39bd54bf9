package com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Abstract class for a RecyclerView.ViewHolder as defined by the Android framework.
 * This class handles the asynchronous loading of images used by the holder,
 * so that if a holder is recycled before image load completes, the previously
 * requested load is canceled.
 * This class uses the Picasso library.
 * @param <E> Generic class for the representation of the data object to be loaded into the holder
 */
public abstract class RecyclerViewPicassoHolder<E> extends RecyclerViewHolder<E> {

	/**
	 * Member variables
	 */
	private RecyclerViewPicassoHolder<E>.RecyclerViewHolderTarget mCurrentTarget;
	private final Picasso mPicasso;
	/**
	 * -1 means no position has a pending load. The inner Target callbacks report this field to
	 * onLoadEnded().
	 */
	private int mCurrentPosition = -1;
	private final Context mContext;

	/**
	 * Public constructor.  This must set up the item view by providing the view parameter to super()
	 * @param context Current context
	 * @param view Item view used by this holder
	 * @param picasso Picasso object used for loading images
	 */
	public RecyclerViewPicassoHolder(Context context, View view, Picasso picasso) {
		super(view);
		mContext = context;
		mPicasso = picasso;
		// setupView runs before any subclass constructor body or field initializer. Subclass
		// fields assigned there must not have initializers, or the initializers would overwrite
		// them afterwards. mContext and mPicasso are already set, so overrides may use them.
		this.setupView(view);
	}

	/**
	 * Creates a new RecyclerViewHolderTarget for the specified item and position
	 * @param item item to be rendered as type E
	 * @param position position of the holder to be rendered
	 */
	protected abstract RecyclerViewHolderTarget createNewTarget(E item, int position);

	/**
	 * Render the object for the designated Target, at the given position.
	 * @param item item to be rendered as type E
	 * @param position position of the holder to be rendered
	 * @param target Target to load the image bitmap into
	 * @param loadImage Whether or not the image should be loaded
	 */
	protected void renderForTarget(E item, int position, Target target, boolean loadImage) {}

	/**
	 * render() never calls this overload; it only calls the four-argument form.
	 */
	protected void renderForTarget(E item, int position, Target target, boolean inEditMode, boolean loadImage) {}
	/**
	 * This method is called when image load begins.  If possible, hide any views here that would normally display
	 * the to-be-loaded image, as protection against cell recycling, etc.
	 * @param position position of the holder to be rendered
	 */
	protected void onLoadStarted(int position) {}
	
	/**
	 * This method is called when image load ends.  If possible, set the view's visibility to View.VISIBLE,
	 * so that the image that has been loaded is now visible.
	 * @param position position of the holder to be rendered
	 */
	protected void onLoadEnded(int position) {}

	/**
	 * Render this holder for the designated position.
	 * This method cancels any previous load by the current Target (if one exists) and starts a new render.
	 * @param item item to be rendered as type E
	 * @param position position of the holder to be rendered
	 */
	@Override
	public void render(E item, int position) {
		if (mCurrentTarget != null) {
			// Cancel first so a slow load for the previous item cannot be delivered into this
			// recycled holder. Then close out the old position's loading state.
			mPicasso.cancelRequest(mCurrentTarget);
			onLoadEnded(mCurrentPosition);
		}
		// A fresh Target per render, so cancelling it affects only this item's request.
		mCurrentTarget = this.createNewTarget(item, position);
		// Recorded before the request is issued, because a memory-cache hit calls back inside
		// renderForTarget; that callback and later cancels then report the position rendered last,
		// after its onLoadStarted.
		mCurrentPosition = position;
		onLoadStarted(mCurrentPosition);
		renderForTarget(item, position, mCurrentTarget, true);
	}

	/**
	 * Cancels any pending load of the current Target and renders the loading state of the holder.
	 * @param position position of the holder to be rendered
	 */
	@Override
	public void renderLoading(int position) {
		String previousImageUrl;
		if (mCurrentTarget != null) {
			// Captured before the target is cleared below. This may be null if the target never
			// had a URL set; it is "" only when no load was pending.
			previousImageUrl = mCurrentTarget.getImageUrl();
		} else {
			previousImageUrl = "";
		}

		if (mCurrentTarget != null) {
			mPicasso.cancelRequest(mCurrentTarget);
			onLoadEnded(mCurrentPosition);
			// Cleared so a later render() or renderLoading() does not cancel or end the same load
			// twice.
			mCurrentTarget = null;
			mCurrentPosition = -1;
		}
		renderLoadingForTarget(position, previousImageUrl);
	}

	/**
	 * Render loading state of the holder at the designated position.  If possible, hide only those views in the holder 
	 * that should not be visible during loading (such as imagery).  Other views (titles, descriptions, etc) should be
	 * set in the main render() call.
	 * @param position position of the holder to be rendered
	 * @param prevUrl previous image url
	 */
	protected abstract void renderLoadingForTarget(int position, String prevUrl);
	
	/**
	 * Accessor to the Picasso instance
	 * @return Picasso instance
	 */
	protected Picasso getPicasso() {
		return mPicasso;
	}

	/**
	 * Fade in the Bitmap of a Target in the holder.  This method is a convenience method that can be overridden for more
	 * specialized cases like translations.
	 * @param targetView View on which to set the transitioning drawable
	 * @param bm Bitmap which is the destination of the transition
	 */
	protected void fadeInBitmap(ImageView targetView, Bitmap bm) {
		Drawable originalDrawable = targetView.getDrawable();
		if (originalDrawable == null) {
			// TransitionDrawable needs a start layer, so a view with no drawable fades in from a
			// transparent color.
			originalDrawable = mContext.getResources().getDrawable(R.color.forced_transparent);
		}
		Drawable loadedDrawable = new BitmapDrawable(mContext.getResources(), bm);
		TransitionDrawable td = new TransitionDrawable(new Drawable [] {originalDrawable, loadedDrawable});
		targetView.setImageDrawable(td);
		// Cross-fade from the old drawable to the bitmap over 250 ms.
		td.startTransition(250);
	}

	protected Drawable getDrawable(int resId) {
		return mContext.getResources().getDrawable(resId);
	}

	protected Resources getResources() {
		return mContext.getResources();
	}

	/**
	 * Abstract class for the Picasso load Target, used for handling requests.
	 * This class holds a String field representing the URL of the image currently being loaded.
	 *
	 */
	public abstract class RecyclerViewHolderTarget implements Target {
		/**
		 * Non-static inner class, so every Target is tied to the holder that created it and
		 * updates that holder's state.
		 */
		protected RecyclerViewHolderTarget() {}
		private String imageUrl;

		/**
		 * When an image bitmap is successfully loaded, set the reference to the current Target as NULL, 
		 * and call onLoadEnded().  Child classes can choose to override this method or not if more specialized 
		 * behavior is needed.
		 * @param bitmap Loaded Bitmap
		 * @param loadedFrom From where the Bitmap was loaded ({@link Picasso.LoadedFrom})
		 */
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
			// A finished load clears the holder's target so the next render() does not cancel a
			// completed request.
			RecyclerViewPicassoHolder.this.mCurrentTarget = null;
			RecyclerViewPicassoHolder.this.onLoadEnded(mCurrentPosition);
		}

		/**
		 * When an image fails to load, also handle clearing the current target and calling onLoadEnded().  Child 
		 * classes can choose to override this method or not if more specialized behavior is needed.
		 * @param drawable Drawable used for a failed load
		 */
		@Override
		public void onBitmapFailed(Drawable drawable) {
			// Failure is handled like success: the target is cleared and loading is ended for the
			// recorded position.
			RecyclerViewPicassoHolder.this.mCurrentTarget = null;
			RecyclerViewPicassoHolder.this.onLoadEnded(mCurrentPosition);
		}

		/**
		 * When an image starts loading the current target does not need to take any action here
		 * @param drawable Drawable used as a placeholder while loading begins
		 */
		@Override
		public void onPrepareLoad(Drawable drawable) {
		}

		/**
		 * Setter for the image URL of the Target
		 * @param url Image URL for the Target
		 */
		public void setImageUrl(String url) {
			imageUrl = url;
		}

		/**
		 * Getter for the image URL of the target
		 * @return URL of the Target
		 */
		public String getImageUrl() {
			return imageUrl;
		}
	}
}
