/*
 * A pop-over that shows a time label and a thumbnail, inflating its layout into itself and giving
 * its image view a dedicated Picasso instance. setGuid points that image view's disk cache at a
 * scrubber folder under the guid's cache path, and updateInfo sets the label and, when given, an
 * already decoded bitmap directly rather than through Picasso. Detaching clears the image;
 * doCleanUp shuts the Picasso instance down and drops the reference.
 */
package com.evtetec.studios.dma.android.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.support.DisneyBitmap;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * View shown when user touches scrubber thumb
 */
public class ThumbnailPopOver extends RelativeLayout {
	public static final String tag = "ThumbnailPopOver";
	private TextView mThumbnailTimeTextView;
	private PicassoImageView mThumbnailImageView;
    private Picasso mPicassoForScrubberThumbnails;

	public ThumbnailPopOver(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        // A separate Picasso on the application context, so shutting it down in doCleanUp leaves
        // the global instance running.
        if (getContext() != null) {
            Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
            mPicassoForScrubberThumbnails = builder.build();
        }
		// Inflates into this layout and looks up the image and time views in the result; each
		// constructor repeats the same steps.
		View view = ResourceUtils.getLayout(R.layout.view_thumbnail_popover, this);
		mThumbnailImageView = (PicassoImageView) view.findViewById(R.id.thumbnail_image_view);
		mThumbnailTimeTextView = (TextView) view.findViewById(R.id.thumbnail_time_text_view);
        mThumbnailImageView.setPicasso(mPicassoForScrubberThumbnails);
	}

	public ThumbnailPopOver(Context context, AttributeSet attrs) {
		super(context, attrs);
        if (getContext() != null) {
            Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
            mPicassoForScrubberThumbnails = builder.build();
        }
		View view = ResourceUtils.getLayout(R.layout.view_thumbnail_popover, this);
		mThumbnailImageView = (PicassoImageView) view.findViewById(R.id.thumbnail_image_view);
		mThumbnailTimeTextView = (TextView) view.findViewById(R.id.thumbnail_time_text_view);
        mThumbnailImageView.setPicasso(mPicassoForScrubberThumbnails);
    }

	public ThumbnailPopOver(Context context) {
		super(context);
        if (getContext() != null) {
            Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
            mPicassoForScrubberThumbnails = builder.build();
        }
		View view = ResourceUtils.getLayout(R.layout.view_thumbnail_popover, this);
		mThumbnailImageView = (PicassoImageView) view.findViewById(R.id.thumbnail_image_view);
		mThumbnailTimeTextView = (TextView) view.findViewById(R.id.thumbnail_time_text_view);
        mThumbnailImageView.setPicasso(mPicassoForScrubberThumbnails);
	}

    public void setGuid(String guid) {
        if (mThumbnailImageView != null){
            // Also enables disk caching on the image view when the folder exists or can be
            // created.
            mThumbnailImageView.setDiskCacheDir(ResourceUtils.getDiskCacheDir(guid + File.separator + "scrubber"));
        }
    }

	/**
	 * A null bitmap updates only the time and leaves the previous thumbnail on screen.
	 */
	public void updateInfo(String time, DisneyBitmap disneyBitmap) {
		// Show the time of the thumbnail
		mThumbnailTimeTextView.setText(time);

		// Show the thumbnail bitmap if one is given
		if (disneyBitmap != null) {
			// Set straight on the view, bypassing Picasso, so nothing is saved to the disk cache.
			mThumbnailImageView.setImageBitmap(disneyBitmap.bitmap);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mThumbnailImageView != null) {
			// Drops the view's bitmap reference when the pop-over leaves the window.
			mThumbnailImageView.setImageBitmap(null);
		}
	}

    /**
     * Shuts down the dedicated Picasso; the field is then null, so a second call does nothing.
     */
    public void doCleanUp(){
        if (mPicassoForScrubberThumbnails != null) {
            mPicassoForScrubberThumbnails.shutdown();
        }
        mPicassoForScrubberThumbnails = null;
    }
}
