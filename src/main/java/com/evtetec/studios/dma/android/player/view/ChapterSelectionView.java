/*
 * Shows one child view per media chapter in a horizontal scroll strip, fills each with its
 * numbered title and, once it is on screen, its thumbnail, highlights the current chapter and
 * reports clicks as start times. initializeChapters builds the children and posts
 * LOAD_CHAPTER_DATA to the handler. Every scroll change re-posts that message 500 ms later, so
 * thumbnails load after scrolling settles, and also sets mDidUserScroll, which a second delayed
 * message clears. While that flag is set, selecting a chapter moves the highlight without
 * auto-scrolling. All children share this view's Picasso instance and cache directory, and
 * doCleanUp shuts that Picasso down.
 */
package com.evtetec.studios.dma.android.player.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.model.MediaChapter;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/*
 * View that shows the thumbnails and details of all the chapters
 * the media has.
 *
 * The View also handles highlighting the selected chapter and
 * scrolls to it unless the user is interacting with the view.
 */
public class ChapterSelectionView extends HorizontalScrollView {
    public static final String tag = "ChapterSelectionView";
    protected static final int LOAD_CHAPTER_DATA = 0;
    protected static final int RESET_USER_TOUCH_FLAG = 1;
    /**
     * Lets only the first chapter-data pass that has a valid current index force a scroll to that
     * chapter.
     */
    protected boolean mFirstRun = true;
    private Picasso mPicassoForChapter;
    private ArrayList<ChapterChildView> mChapterChildViews;
    private LinearLayout mParentLinearLayout;
    private int mNoOfChapters;
    /**
     * -1 means nothing is selected; setSelectedChapter ignores negative indexes, so this stays -1
     * until a non-negative index arrives.
     */
    private int mCurrentIndex = -1;
    /**
     * Scratch rectangle, filled by getHitRect and then rewritten by each child's
     * getLocalVisibleRect visibility check.
     */
    private Rect mScrollBounds = new Rect();
    private OnChapterClickListener onChapterClickListener;
    // If user just clicked on a thumbnail or has started scrolling,
    // then we shouldn't scroll automatically
    private volatile boolean mDidUserScroll = false;
    private File mCacheDir;
    /**
     * Built with the calling thread's looper, so both messages are handled on the thread that
     * created the view.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_CHAPTER_DATA:
                    // Ignores a load message that arrives before initializeChapters has created
                    // children, or when there are no chapters.
                    if (mChapterChildViews != null && mNoOfChapters > 0) {
                        getHitRect(mScrollBounds);
                        for (int i = 0; i < mNoOfChapters; i++) {
                            ChapterChildView chapterChildView = mChapterChildViews.get(i);
                            // A child requests its thumbnail only while it is visible and not yet
                            // loaded, so repeated passes pick up children that scrolled into view.
                            chapterChildView.loadChapterDetails();
                        }
                        // Re-applies the highlight; with mCurrentIndex at -1 this does nothing.
                        setSelectedChapter(mCurrentIndex);
                        if (mFirstRun && mCurrentIndex > -1) {
                            mFirstRun = false;
                            scrollToCurrentChapter();
                        }
                    }
                    return true;

                case RESET_USER_TOUCH_FLAG:
                    mDidUserScroll = false;
                    return true;

                default:
                    // Returning false lets the Handler pass unknown messages to its own
                    // handleMessage.
                    return false;
            }
        }
    });

    public ChapterSelectionView(Context context) {
        super(context);
        LogUtils.d(tag, "*** ChapterSelectionView block ****");

        // A separate Picasso built on the application context, so doCleanUp can shut it down
        // without touching the global Picasso.with instance.
        if (getContext() != null) {
            Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
            mPicassoForChapter = builder.build();
        }
        setHorizontalScrollBarEnabled(false);
        initializeParentLayout();
    }

    public ChapterSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtils.d(tag, "*** ChapterSelectionView block ****");
        if (getContext() != null) {
            Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
            mPicassoForChapter = builder.build();
        }
        setHorizontalScrollBarEnabled(false);
        initializeParentLayout();
    }

    public ChapterSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtils.d(tag, "*** ChapterSelectionView block ****");
        if (getContext() != null) {
            Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
            mPicassoForChapter = builder.build();
        }
        setHorizontalScrollBarEnabled(false);
        initializeParentLayout();
    }

    // Initialize the horizontal linearlayout
    private void initializeParentLayout() {
        mParentLinearLayout = new LinearLayout(getContext());
        mParentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params because HorizontalScrollView lays out its single child as a
        // FrameLayout does.
        mParentLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(mParentLinearLayout);
    }

    // Creates a child view per chapter and schedules loading of their data
    public void initializeChapters(String guid) {
        mNoOfChapters = DataCache.getChapterSupport().getNoOfChapters();
        LogUtils.d(tag, "initializeChapters... " + mNoOfChapters);
        if (mNoOfChapters > 0) {
            mChapterChildViews = new ArrayList<ChapterChildView>();
            // Must be set before the children are built, since each child hands mCacheDir to its
            // image view in its constructor.
            mCacheDir = ResourceUtils.getDiskCacheDir(guid + File.separator + "chapter");
            for (int i = 0; i < mNoOfChapters; i++) {
                // Children are created in index order, which ChapterChildView relies on when it
                // picks its view by position.
                mChapterChildViews.add(new ChapterChildView(i));
            }
            LogUtils.d("DOH", "Chapters added");
            // Sent without delay so the first load runs on the handler's next pass rather than 500
            // ms later.
            mHandler.sendEmptyMessage(LOAD_CHAPTER_DATA);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Clears every highlight and then highlights one child; index must be below the chapter count
     * and initializeChapters must have created children. Example: current 2, called with 5 while
     * the user is not scrolling, scrolls to child 5's left edge; calling again with 5 highlights
     * but does not scroll.
     */
    public void setSelectedChapter(int index) {
        if (index >= 0) {
            for (int i = 0; i < mNoOfChapters; i++) {
                ChapterChildView chapterChildView = mChapterChildViews.get(i);
                chapterChildView.setViewHighlighted(false);
            }
            mChapterChildViews.get(index).setViewHighlighted(true);
            if (!mDidUserScroll && mCurrentIndex != index) {
                smoothScrollTo(mChapterChildViews.get(index).viewGroup.getLeft(), 0);
            }
            mCurrentIndex = index;
        }
    }

    /**
     * Scrolls even if mDidUserScroll is set; the explicit smoothScrollTo is needed because
     * setSelectedChapter skips scrolling when the index is unchanged.
     */
    public void scrollToCurrentChapter() {
        if (mCurrentIndex > -1) {
            setSelectedChapter(mCurrentIndex);
            smoothScrollTo(mChapterChildViews.get(mCurrentIndex).viewGroup.getLeft(), 0);
        }
    }

    public void doCleanUp() {
        if (mPicassoForChapter != null) {
            mPicassoForChapter.shutdown();
        }
        mPicassoForChapter = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mDidUserScroll = true;
        // Removing before re-posting debounces: the flag clears only 500 ms after the last scroll
        // change.
        mHandler.removeMessages(RESET_USER_TOUCH_FLAG);
        mHandler.sendEmptyMessageDelayed(RESET_USER_TOUCH_FLAG, 500);
        refreshViews();
    }

    public void refreshViews() {
        // Same debounce for loading: calls within 500 ms of each other push the load back, so it
        // runs once after they stop.
        mHandler.removeMessages(LOAD_CHAPTER_DATA);
        mHandler.sendEmptyMessageDelayed(LOAD_CHAPTER_DATA, 500);
    }

    public void setOnChapterClickListener(OnChapterClickListener onChapterClickListener) {
        this.onChapterClickListener = onChapterClickListener;
    }

    /*
     * Interface for when the thumbnail of
     * the chapter is clicked.
     */
    public interface OnChapterClickListener {
        /**
         * Receives the chapter's start time as returned by the chapter support.
         */
        void onChapterClick(int startTime);
    }

    /*
     * Child view that is added to the horizontal linearlayout
     */
    class ChapterChildView implements OnClickListener {
        int index;
        String title;

        ViewGroup viewGroup;
        RelativeLayout imageViewParent;
        PicassoImageView imageView;
        ImageView placeHolderImage;
        TextView titleTextView;

        boolean isHighlighted;
        /**
         * Set only once the thumbnail has been requested; the title is rewritten on each pass
         * until then.
         */
        boolean isLoaded;

        public ChapterChildView(int index) {
            this.index = index;
            // Add chapter child view (empty placeholder)
            viewGroup = (ViewGroup) ResourceUtils.getLayout(R.layout.view_chapter_child,
                    mParentLinearLayout);

            // Takes the child at this chapter's position in the returned group, which matches
            // because children are created in index order.
            viewGroup = (ViewGroup) viewGroup.getChildAt(index);

            if (viewGroup != null) {
                viewGroup.setOnClickListener(this);
                placeHolderImage = (ImageView) viewGroup.findViewById(R.id.place_holder_image_view);
                imageView = (PicassoImageView) viewGroup.findViewById(R.id.chapter_image_view);
                imageView.setOnImageLoadListener(new PicassoImageView.OnImageLoadListener() {
                    @Override
                    public void onImageLoad(boolean isLoaded) {
                        if (isLoaded) {
                            // Remove placeHolderImage as image is loaded!
                            placeHolderImage.setImageBitmap(null);
                            // On a successful load the placeholder image is removed and its
                            // background set to black; a failed load leaves it in place.
                            placeHolderImage.setBackgroundColor(Color.BLACK);
                        }
                    }
                });
                // Shares the outer view's Picasso; setDiskCacheDir turns on disk caching when the
                // directory exists or can be created.
                imageView.setPicasso(mPicassoForChapter);
                imageView.setDiskCacheDir(mCacheDir);
                imageViewParent = (RelativeLayout) viewGroup.findViewById(R.id.chapter_image_parent_layout);
                titleTextView = (TextView) viewGroup.findViewById(R.id.chapter_title_text_view);
            }
        }

        public void setViewHighlighted(boolean isHighlighted) {
            // Touches the background only when the state changes; color 0 is fully transparent,
            // which removes the highlight.
            if (this.isHighlighted != isHighlighted) {
                this.isHighlighted = isHighlighted;
                int color = 0;
                if (isHighlighted) {
                    color = ResourceUtils.getAppColor(R.color.disney_green);
                }
                imageViewParent.setBackgroundColor(color);
            }
        }

        public void loadChapterDetails() {
            if (!isLoaded) {
                MediaChapter chapter = DataCache.getChapterSupport().getChapter(index);
                if (chapter != null) {

                    // Requests the thumbnail only when part of the child is on screen. Example: an
                    // off-screen child at index 3 gets title "4. ..." but stays unloaded and is
                    // retried on the next pass.
                    if (viewGroup.getLocalVisibleRect(mScrollBounds)) {
                        imageView.setImageUrl(chapter.thumbnailUrl);
                        isLoaded = true;
                    }
                    title = chapter.title;
                    // One-based numbering, so index 0 is shown as "1. ".
                    titleTextView.setText((index + 1) + ". " + title);
                    LogUtils.d(tag, "loadChaterDetails: " + index);
                }
            }
        }

        /**
         * True when part of the image view is visible, writing that area into the given rectangle;
         * false when there is no image view.
         */
        public boolean isVisibile(Rect scrollBonds) {
            return imageView != null ? imageView.getLocalVisibleRect(scrollBonds) : false;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing without a listener; otherwise the flag keeps the strip from
            // auto-scrolling away from the tapped child.
            if (onChapterClickListener != null) {
                mDidUserScroll = true;
                int seekTo = DataCache.getChapterSupport().getStartTime(index);

                LogUtils.d(tag, "Seeking to: " + seekTo + " index: " + index);
                // A negative start time is treated as no start time, so nothing is highlighted,
                // reported or toasted.
                if (seekTo > -1) {
                    setViewHighlighted(true);
                    onChapterClickListener.onChapterClick(seekTo);
                    ToastUtils.showChapterSelectedToast(getContext(), index + 1, title);
                }
            }

        }
    }
}
