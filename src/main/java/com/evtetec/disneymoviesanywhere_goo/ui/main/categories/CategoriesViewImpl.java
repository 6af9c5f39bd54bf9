/*
 * Displays the category grid: a RecyclerView whose autofit grid layout manager gets a column width
 * computed from the display, with tile images sized to that width times a fixed aspect ratio.
 * render copies the categories into mCategories, and the adapter, view holders and click listener
 * all read that array by position. The first render attaches the adapter; later renders swap the
 * data and notify it. Each holder loads its tile through Picasso into a target and skips the
 * reload while the same URL's bitmap is showing. Clicks go back to the controller with the item
 * and its position.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.categories;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.common.ui.GridAutofitLayoutManager;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategory;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewPicassoHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CategoriesViewImpl extends DMAView<CategoriesController> implements CategoriesView {

    /**
     * Image height equals column width times this ratio; a 1000 px column gives a 553 px tall
     * image.
     */
    private final float COLUMN_ASPECT_RATIO = 0.5536232f;

    Picasso mPicasso;

    /**
     * Stays null until the first render, which is why the adapter is only created there.
     */
    private DomainCategory[]    mCategories;
    private int mColumnWidth;
    private RecyclerView mRecyclerView;
    private RecyclerViewCategoryAdapter mCategoryAdapter;

    public CategoriesViewImpl(Picasso picasso, DMAAnalytics analytics) {
        super(analytics);
        mPicasso = picasso;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_categories, null);

        // Column width and grid setup both need the activity's display metrics, so they run only
        // when an activity is reachable.
        if (getController() != null && getController().getActivity() != null) {

            // Sets mColumnWidth, which the layout manager below and every holder read, so it must
            // run first.
            getColumnWidth();

            mRecyclerView =(RecyclerView) view.findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);

            // 4 dp is added above every item by the decoration.
            int spacingInPixels = Utils.dpToPx(getController().getActivity(), 4);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

            GridAutofitLayoutManager gridManager = new GridAutofitLayoutManager(getController().getActivity(), mColumnWidth);
            gridManager.setOrientation( LinearLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(gridManager);
        }

        return view;
    }

    /**
     * Stores the result in mColumnWidth instead of returning it. Phones get one column spanning
     * the width minus 20 dp. Tablets aim for 2-inch columns plus 10 dp padding. For example, at
     * width 2560, densityDpi 320 and 2 px per dp, the available width is 2520 and a slot is 660.
     * 2520/660 floors to 3, and since the remainder 540 exceeds half a slot (330) this becomes 4
     * columns. The width is then 2520/4 - 20 = 610 px.
     */
    protected void getColumnWidth(){
        final int DEFAULT_PADDING = 10;

        DisplayMetrics metrics = new DisplayMetrics();
        getController().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int displayWidth = metrics.widthPixels;
        // Pixels per dp, for example 2.0 on a 320 dpi screen.
        final float dpToPxFactor = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        if(getResources().getBoolean(R.bool.is_tablet))
        {
            final int two_inches = metrics.densityDpi * 2;
            // Integer division floors the number of whole slots that fit.
            int columns = (int) ((displayWidth - 20 * dpToPxFactor) / (two_inches + DEFAULT_PADDING * dpToPxFactor));

            // Rounds to the nearest count: a leftover of more than half a slot adds one more,
            // narrower column.
            if (((displayWidth - 20 * dpToPxFactor) % (two_inches + DEFAULT_PADDING * dpToPxFactor)) > ((two_inches + DEFAULT_PADDING * dpToPxFactor) / 2.0f))
                ++columns;

            // Splits the available width evenly across the columns, then subtracts the padding
            // from each.
            mColumnWidth = (int) (((displayWidth - 20 * dpToPxFactor) / columns) - (DEFAULT_PADDING * dpToPxFactor));
        }
        else
        {
            mColumnWidth = (int) (displayWidth - 20 * dpToPxFactor);
        }
    }

    /**
     * Renders a provided list of domain categories into the view.
     *
     * @param categories {@link com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategories} list of all categories to display to the user.
     */
    @Override
    public void render(DomainCategories categories) {

        // Calls arriving before the view exists are dropped.
        View v = getView();
        if (v == null) {
            return;
        }

        mCategories  = categories.getCategories().toArray(new DomainCategory[categories.getCategories().size()]);

        // The new adapter reads mCategories directly, so it needs no data passed in; later renders
        // go through replaceData to trigger a refresh.
        if(mCategoryAdapter == null)
        {
            mCategoryAdapter = new RecyclerViewCategoryAdapter();
            mRecyclerView.setAdapter(mCategoryAdapter);
        }else{
            mCategoryAdapter.replaceData(mCategories);
        }

        // Hides the progress frame that setLoading showed.
        endLoading();
        v.findViewById(R.id.progress_frame).setVisibility(View.GONE);
    }

    @Override
    public void setLoading() {

        View v = getView();
        if (v == null) {
            return;
        }
        // Stays visible until the next render hides it.
        v.findViewById(R.id.progress_frame).setVisibility(View.VISIBLE);
        startLoading(true);
    }

    private class RecyclerViewCategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder>
    {

        public RecyclerViewCategoryAdapter() {

        }

        public void replaceData(DomainCategory[] categories) {
            // Assigns the outer class's shared array, so the click listener sees the same data the
            // adapter shows.
            mCategories = categories;
            notifyDataSetChanged();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_categories_item, viewGroup, false);

            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            DomainCategory category = mCategories[position];

            // A null entry skips binding, so a recycled holder keeps whatever it showed last.
            if(category != null)
            {
                holder.render(category, position);
                holder.mCard.setOnClickListener(clickListener);
                // The tag links the card back to its holder, so one shared listener can serve
                // every card.
                holder.mCard.setTag(holder);
            }
        }

        @Override
        public int getItemCount()
        {
            return mCategories.length;
        }

        public DomainCategory getItem(int index) {
            return mCategories[index];
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CategoryViewHolder holder = (CategoryViewHolder)v.getTag();
            // Reads the holder's current adapter position at click time instead of the position
            // captured at bind time.
            int position = holder.getAdapterPosition();
            getController().onCategorySelected(mCategories[position], position);
        }
    };

    private class CategoryViewHolder extends RecyclerViewPicassoHolder<DomainCategory>
    {
        protected View mShadow, mContainer, mCard;
        protected TextView    mTitle;
        protected ImageView mImage;

        /**
         * URL of the image this holder shows or is loading; empty means none.
         */
        protected String mCurrentUrl = "";

        public CategoryViewHolder(View itemView) {
            super(CategoriesViewImpl.this.getController().getActivity(), itemView, CategoriesViewImpl.this.mPicasso );
        }

        @Override
        public void setupView(View v) {
            mShadow = v.findViewById(R.id.shadow);
            mTitle = (TextView)v.findViewById(R.id.title);
            mContainer = v.findViewById(R.id.container);
            mImage = (ImageView)v.findViewById(R.id.image);
            mCard = v.findViewById(R.id.card);

            // The ImageView is sized before any bitmap arrives, so cells keep their grid size
            // while loading.
            mImage.getLayoutParams().width = mColumnWidth;
            mImage.getLayoutParams().height = (int)(mColumnWidth * COLUMN_ASPECT_RATIO);
        }

        @Override
        protected RecyclerViewPicassoHolder<DomainCategory>.RecyclerViewHolderTarget createNewTarget(DomainCategory item, int position) {
            RecyclerViewPicassoHolder<DomainCategory>.RecyclerViewHolderTarget target = new RecyclerViewHolderTarget() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    // The container takes the bitmap's size, which Picasso resized to the same
                    // column dimensions.
                    CategoryViewHolder.this.mContainer.getLayoutParams().width = bitmap.getWidth();
                    CategoryViewHolder.this.mContainer.getLayoutParams().height = bitmap.getHeight();

                    // Memory-cache hits appear at once; images from disk or network fade in.
                    if (from.equals(Picasso.LoadedFrom.MEMORY)) {
                        CategoryViewHolder.this.mImage.setImageBitmap(bitmap);
                    } else {
                        fadeInBitmap(CategoryViewHolder.this.mImage, bitmap);
                    }

                    // The shadow is shown only once a real bitmap is in place.
                    CategoryViewHolder.this.mShadow.setVisibility(View.VISIBLE);
                    super.onBitmapLoaded(bitmap, from);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // Shows the error drawable Picasso passes, which is the placeholder set in
                    // renderForTarget.
                    CategoryViewHolder.this.mImage.setImageDrawable(errorDrawable);

                    super.onBitmapFailed(errorDrawable);
                }

            };
            return target;
        }

        @Override
        protected void renderForTarget(DomainCategory item, int position, Target t, boolean mLoadImage) {
            mTitle.setText(item.getTitle());

            // A ColorDrawable is the placeholder colour, so it does not count as a loaded bitmap.
            boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
            boolean isDataValid = t != null && item.getTile() != null && mLoadImage;
            // False when the item has no tile, so the URL bookkeeping is skipped.
            boolean urlChanged = item.getTile() != null && !mCurrentUrl.equals(item.getTile().getLocation());

            // On a new URL the old bitmap is swapped for the placeholder colour and the shadow
            // hidden, so a stale image never shows under the new title.
            if(urlChanged)
            {
                mCurrentUrl = item.getTile().getLocation();
                mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
                mShadow.setVisibility(View.GONE);
            }

            // Picasso is skipped only when a real bitmap is already showing for this same URL.
            if(!isBitmapShowing || urlChanged)
            {
                if( isDataValid )
                {
                    // Resizes to the same dimensions the ImageView was given in setupView.
                    mPicasso.load(item.getTile().getLocation())
                            .error(R.drawable.placeholder_background)
                            .resize(mColumnWidth, (int)(mColumnWidth * COLUMN_ASPECT_RATIO)).into(t);
                }
            }
        }

        @Override
        protected void renderLoadingForTarget(int position, String previousUrl) {

            boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);

            // Clearing mCurrentUrl makes the next renderForTarget treat its URL as changed and
            // load it again.
            if( isBitmapShowing && !mCurrentUrl.equals(previousUrl) )
            {
                mCurrentUrl = "";
                mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
                mShadow.setVisibility(View.GONE);
                mTitle.setText("");
            }
        }
    }

    /**
     * Adds the given spacing above each item and no offset on the other sides.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration
    {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
        }

    }
}
