/*
 * Adds a sort bar to the handset movies tab, with buttons for title and release-date order and a
 * direction toggle that each report to the controller. The bar is hidden by moving it down by its
 * own height. This happens when sorting is disabled, or when the grid's scroll offset has risen
 * steadily. A five-entry history of offsets decides the scroll direction, and a flag drops scroll
 * events while the bar animates.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.squareup.picasso.Picasso;

public class MyCollectionMoviesTabViewImplHandset extends MyCollectionMoviesTabViewImpl {

	private View mSortHeader;
	private int mSortBarHeight;

	private Button mSortByName;
	private Button mSortByReleaseDate;
	private ImageView mSortDirCheckBox;

	// sorting may have been set before we have the view created
	private Boolean mSortingEnabled = null;

	/**
	 * Last five distinct grid offsets, oldest first. addOffset shifts the entries left and writes
	 * the newest at index 4.
	 */
	private int[] mPreviousOffsets = new int[] { 0, 0, 0, 0, 0 };

	private boolean mSortBarAnimating = false;

	public MyCollectionMoviesTabViewImplHandset(Picasso picasso, DMAAnalytics analytics) {
		super(picasso, analytics);
	}

	@Override
	protected View onCreateView(LayoutInflater inflater) {
		View root = super.onCreateView(inflater);
		mSortHeader = root.findViewById(R.id.sort_bar);
		// Bar height in pixels, used as the translation that hides it.
		mSortBarHeight = getResources().getDimensionPixelSize(R.dimen.category_sort_bar_height);

		mSortByName = (Button) mSortHeader.findViewById(R.id.by_name);
		mSortByName.setText(R.string.movies_sort_by_name);
		mSortByName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title order starts ascending and release date descending. The toggle is set to
				// match before the controller is told.
				mSortDirCheckBox.setSelected(true);
				getController().setSort("title", true);
			}
		});

		mSortByReleaseDate = (Button) mSortHeader.findViewById(R.id.by_release_date);
		mSortByReleaseDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSortDirCheckBox.setSelected(false);
				getController().setSort("release_date", false);
			}
		});

		mSortDirCheckBox = (ImageView) mSortHeader.findViewById(R.id.sort_direction);
		mSortDirCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the direction and sends it with a null criterion.
				boolean selected = !mSortDirCheckBox.isSelected();
				mSortDirCheckBox.setSelected(selected);
				getController().setSort(null, selected);
			}
		});

		// we might have set the sorting enabled value before the view was created
		if (mSortingEnabled != null) {
			enableSorting(mSortingEnabled);
		}

		return root;
	}

	@Override
	public void enableSorting(boolean enable) {
		mSortingEnabled = enable;
		if (getView() != null) {
			// Translation 0 shows the bar, and a translation of its own height moves it down out
			// of view. Before inflation only the flag is kept.
			mSortHeader.setTranslationY(enable ? 0 : mSortBarHeight);
		}
	}

	@Override
	public void setSort(String criterion, boolean ascending) {
		if (criterion != null) {
			// Highlights the chosen criterion's button. A null criterion leaves both colours
			// unchanged and only sets the direction.
			mSortByName.setTextColor(getResources().getColor(criterion.equals("title") ? R.color.disney_blue : R.color.sort_bar_text));
			mSortByReleaseDate.setTextColor(getResources().getColor(criterion.equals("release_date") ? R.color.disney_blue : R.color.sort_bar_text));
		}
		mSortDirCheckBox.setSelected(ascending);
	}

	private boolean scrollingDown(int currentOffset) {
		// True only if the five stored offsets and the current one fall strictly in order, for
		// example 50, 40, 30, 20, 10 and then 5. A single equal or rising step gives false.
		return mPreviousOffsets[4] > currentOffset && mPreviousOffsets[3] > mPreviousOffsets[4] && mPreviousOffsets[2] > mPreviousOffsets[3] && mPreviousOffsets[1] > mPreviousOffsets[2]
			&& mPreviousOffsets[0] > mPreviousOffsets[1];
	}

	private boolean scrollingUp(int currentOffset) {
		return mPreviousOffsets[4] < currentOffset && mPreviousOffsets[3] < mPreviousOffsets[4] && mPreviousOffsets[2] < mPreviousOffsets[3] && mPreviousOffsets[1] < mPreviousOffsets[2]
			&& mPreviousOffsets[0] < mPreviousOffsets[1];
	}

	private void addOffset(int offset) {
		mPreviousOffsets[0] = mPreviousOffsets[1];
		mPreviousOffsets[1] = mPreviousOffsets[2];
		mPreviousOffsets[2] = mPreviousOffsets[3];
		mPreviousOffsets[3] = mPreviousOffsets[4];
		mPreviousOffsets[4] = offset;
	}

	@Override
	public void onGridScroll(int offset) {

		if (!mSortingEnabled)
			return;

		// Offsets that arrive during an animation are dropped, not recorded.
		if (mSortBarAnimating){
			return;
		}
		
		// A repeated offset is ignored, so it neither breaks nor extends a run. With history
		// 50,40,30,20,10 and offset 5, the bar shows if hidden. With 10,20,30,40,50 and offset 60,
		// it hides. A mixed history only records the offset.
		if (offset != mPreviousOffsets[4]) {
			if (scrollingDown(offset)) {
				boolean visible =  mSortHeader.getTranslationY() == 0;
				if (!visible) 
					showSortBar(true);
			} else if (scrollingUp(offset)) {				
				boolean visible =  mSortHeader.getTranslationY() == mSortBarHeight;
				if (!visible)
					showSortBar(false);
			}
			addOffset(offset);
		}
	}

	private void showSortBar(boolean show) {
		// Cleared in onAnimationEnd; until then onGridScroll returns early.
		mSortBarAnimating = true;
		float translationY = show ? 0 : mSortBarHeight;
		TimeInterpolator interpolator = show ? new DecelerateInterpolator() : new AccelerateInterpolator();

		mSortHeader.animate().setInterpolator(interpolator).translationY(translationY).setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mSortBarAnimating = false;	
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

		}).start();
	}
}
