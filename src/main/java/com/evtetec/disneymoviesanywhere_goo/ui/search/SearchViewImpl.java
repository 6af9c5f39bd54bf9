/*
 * Drives the search screen: text typed into a search field placed in the action bar triggers a
 * delayed search through the controller, and the returned movies fill a grid through an inner
 * adapter of downloadable movie holders. onCreateView sets up the toolbar, progress frame,
 * empty-result container and grid. onCreateOptionsMenu inflates the search bar, and
 * onPrepareOptionsMenu wires its clear button and text field, so the bar must exist before the
 * field is looked up. Each change to two or more characters creates a fresh result listener stored
 * as the current one, and only that listener may send the request after the delay or apply its
 * results. A query set before the field exists is kept and applied once the field is wired, and
 * subclasses supply the column width and per-cell adjustments.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.search;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.common.adapters.HolderListAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.Holder;
import com.evtetec.common.ui.views.typefaced.TypefacedEditText;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This is the Search View.  It shows a grid of items that match the query typed in by the user.
 *
 */

@SuppressWarnings("unused")
public abstract class SearchViewImpl extends DMAView<SearchController> implements SearchView
{
    /**
     * Created on the first applied result; later results replace its data instead of building a
     * new adapter.
     */
    private MovieAdapter  mAdapter;
    private GridView      mGrid;
    private View          mProgressFrame;
    private View          mUhOhContainer;
    /**
     * Term and count of the last applied result set, passed along with a selected movie to the
     * controller.
     */
    private String        mSearchTerm;
    private int           mResultsCount;
    private View          mClear;
    private TypefacedEditText mSearchText;
    protected Picasso            mPicasso;
    protected DMASession         mSession;
    protected DMAEnvironment     mEnvironment;

    /**
     * Marks the most recent search; a delayed request or a result whose listener is not this one
     * is ignored.
     */
    private OnResultListener<List<Movie>> mCurrentListener;

    protected LinearLayout mSearchBar;
    private int mColumnWidth;

    private final float COLUMN_ASPECT_RATIO = (float) 3 / (float) 2;
    /**
     * Milliseconds to wait after a keystroke before the search request is sent.
     */
    private final int SEARCH_DELAY = 1000;
    /**
     * Milliseconds to wait after a clear before focusing the field and showing the keyboard.
     */
    private final int KEYBOARD_DISPLAY_DELAY = 500;
    private Handler mHandler;
    /**
     * Query given before the search field exists; onPrepareOptionsMenu applies it, and while it is
     * non-null the first applied result also hides the keyboard.
     */
    private String mInitialQuery;



    public SearchViewImpl(Picasso picasso, DMAEnvironment environment, DMASession session, DMAAnalytics analytics )
    {
        super(analytics);
        // Created on the constructing thread's looper; the delayed search requests are posted to
        // it.
        mHandler=new Handler();
        mInitialQuery=null;

        //Shared Views
        mPicasso = picasso;
        mSession = session;
        mEnvironment=environment;
    }





    @Override
    public View onCreateView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_search, null, false);

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; when present it becomes the support action bar
        // and its navigation icon goes to the controller's back handling.
        if (toolbar != null) {
            getActivity().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getController().onBackPressed();
                }
            });
        }

        // Hide title text in action bar
        getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);


        mProgressFrame = root.findViewById(R.id.large_progress);
        mUhOhContainer = root.findViewById(R.id.uhoh_container);

        // Runs the subclass hook, which on tablets also fixes the column count from the screen.
        mColumnWidth=calculateColumnWidth();
        mGrid = (GridView) root.findViewById(R.id.search_grid);
        mGrid.setColumnWidth( getResources().getDimensionPixelSize( R.dimen.featured_thumbnail_column_width ) );

        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only Movie items are forwarded, together with the last applied search term and
                // result count.
                Object item = mAdapter.getItem(position);
                if (item instanceof Movie) {
                    Movie selected = (Movie) item;
                    getController().onMovieSelected(selected, mResultsCount, mSearchTerm);
                }
            }
        });

        return root;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu )
    {
        // Inflated here so that onPrepareOptionsMenu can find the clear button and the text field
        // inside it; this must run first.
        mSearchBar = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_search, null);

        // Shows home/up and the custom view, so the search bar takes the title's place at full
        // width.
        getActivity().getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        getActivity().getSupportActionBar().setCustomView(mSearchBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mClear = mSearchBar.findViewById(R.id.clear);
        // Emptying the field fires the watcher with length 0, and clearGrid(0) resets the grid and
        // icons directly; the keyboard then appears after its delay.
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                displayKeyboard();
                mSearchText.setText("");
                clearGrid(0);
            }
        });

        mSearchText = (TypefacedEditText) mSearchBar.findViewById(R.id.search_text);
        mSearchText.requestFocus();
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
            {
                // The search action or Enter only hides the keyboard; returning false keeps the
                // default handling, since searching is driven by the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ) {
                    hideKeyboard();
                }

                return false;
            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s.length() - count + after is the new length. Typing "a" into an
                // empty field gives 0 - 0 + 1 and shows the button.
                if (s.length() - count + after > 0) { // show the clear button
                    // Removing the left drawable hides the search icon while there is text;
                    // clearGrid puts it back at length 0.
                    mSearchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mClear.setVisibility(View.VISIBLE);
                } else { // hide the clear button
                    mClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int start, int before, int count) {
                final SearchController controller = getController();
                // Without a controller, a change neither searches nor clears.
                if (controller != null) {
                    // Only two or more characters search; "ab" typed gives length 2.
                    // Shorter text clears the grid instead.
                    if (charSequence.length() > 1) {
                        if (mProgressFrame.getVisibility() == View.INVISIBLE) {
                            mProgressFrame.setVisibility(View.VISIBLE);
                        }

                        // A new listener per change; assigning it to mCurrentListener below makes
                        // any older pending listener stale.
                        final OnResultListener<List<Movie>> listener = new OnResultListener<List<Movie>>() {
                            @Override
                            public void onSuccess(List<Movie> result) {
                                // Results apply only if no later change replaced this listener and
                                // the field still holds two or more characters; typing "ab" then
                                // deleting to "a" before the reply makes this check drop it.
                                if (mCurrentListener.equals(this) && mSearchText.getText().length() > 1) {
                                    if (result != null) {
                                        mSearchTerm = charSequence.toString();
                                        mResultsCount = result.size();
                                        getController().trackSearch(mSearchTerm, mResultsCount);
                                        // The empty-result container shows only for an empty list;
                                        // a null result leaves the grid and container as they were
                                        // but still hides the progress frame.
                                        mUhOhContainer.setVisibility( result.isEmpty() ? View.VISIBLE : View.INVISIBLE );

                                        if (mAdapter==null)
                                        {
                                            mAdapter = new MovieAdapter(result);
                                            mGrid.setAdapter(mAdapter);
                                        }
                                        else
                                        {
                                            mAdapter.replaceData(result);
                                        }
                                    }

                                    mProgressFrame.setVisibility(View.INVISIBLE);
                                    // A query from setSearchQuery hides the keyboard after its
                                    // first applied result and is then cleared, so later searches
                                    // leave the keyboard up.
                                    if (mInitialQuery != null) {
                                        hideKeyboard();
                                        mInitialQuery=null;
                                    }

                                }
                            }

                            @Override
                            public void onError(Throwable exception) {
                                // Errors are shown without the current-listener check and leave
                                // the progress frame as it is.
                                showError(exception.getLocalizedMessage());
                            }
                        };

                        mCurrentListener = listener;
                        // Typing "a", "b", "c" within the delay creates one listener for "ab" and
                        // another for "abc"; when the first runnable fires, the "abc" listener is
                        // current, so only that one sends a request.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurrentListener.equals(listener)) {
                                    controller.getSearchResults(charSequence.toString(), listener);
                                }
                            }
                        }, SEARCH_DELAY);
                    } else {
                        // Fewer than two characters; at length 0 clearGrid also hides the clear
                        // button and restores the search icon.
                        clearGrid(charSequence.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remove the first underline span from the typed text
                UnderlineSpan[] ss = (s.getSpans(0, mSearchText.getText().length(), UnderlineSpan.class));
                // getSpans gives an empty array when there are no spans, so this check guards the
                // index.
                if (ss.length > 0) {
                    s.removeSpan(ss[0]);
                }
            }
        });

        // Setting the stored query runs the text watcher, and with it the normal delayed search.
        if (mInitialQuery!=null)
        {
            mSearchText.setText(mInitialQuery);
        }
    }

    @Override
    public void refresh ()
    {
        if (mSearchText!=null)
        {
            String searchQuery = mSearchText.getText().toString();
            if (!searchQuery.isEmpty()) {
                getController().getSearchResults(searchQuery, new OnResultListener<List<Movie>>() {
                    @Override
                    public void onSuccess(List<Movie> response) {
                        if (mAdapter == null) {
                            mAdapter = new MovieAdapter(response);
                            mGrid.setAdapter(mAdapter);
                        }
                        else {
                            mAdapter.replaceData(response);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        showError(error.getLocalizedMessage());
                    }
                });
            }
        }
    }

    @Override
    public void setSearchQuery( String searchQuery )
    {
        // Before onPrepareOptionsMenu the field does not exist, so the query is kept for it;
        // afterwards, setting the text starts the normal watcher search.
        if (mSearchText!=null)
        {
            mSearchText.setText(searchQuery);
        }
        else
        {
            mInitialQuery=searchQuery;
        }
    }

    /**
     * Width in pixels of one grid column, computed from the display by each subclass.
     */
    protected abstract int calculateColumnWidth();

    /**
     * Hides the keyboard
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must already be set up.
        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard
     */
    private void displayKeyboard() {
        final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The delay lets the field take focus before the keyboard is requested.
        mSearchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchText.requestFocus();
                imm.showSoftInput(mSearchText, 0);
            }
        }, KEYBOARD_DISPLAY_DELAY);
    }

    @Override
    public void onOptionsItemSelected(MenuItem selected) {
        switch(selected.getItemId()) {
            // Home/up in the action bar takes the same route as the toolbar's navigation click.
            case android.R.id.home:
                getController().onBackPressed();
                break;
        }
    }

    /**
     * Hides the progress and empty views and empties the adapter; only a length of zero also hides
     * the clear button and brings back the search icon.
     */
    private void clearGrid(int length) {

        if (length == 0) {
            mClear.setVisibility(View.INVISIBLE);
            mSearchText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_text_search, 0, 0, 0);
        }

        mProgressFrame.setVisibility(View.INVISIBLE);
        mUhOhContainer.setVisibility( View.INVISIBLE );

        if (mAdapter != null)
        {
            mAdapter.clear();
        }
    }

    /**
     * Called each time a holder is configured, so subclasses can adjust a cell by its grid
     * position.
     */
    protected abstract void configureMovieHolder(DownloadableMovieHolder holder, int position);

    /**
     * Builds a downloadable movie holder for each cell, sized from the thumbnail dimensions, and
     * sends its download actions to the controller.
     */
    private class MovieAdapter extends HolderListAdapter<Movie>
    {

        public MovieAdapter(List<Movie> items) {
            super(items);
        }

        @Override
        protected Holder<Movie> createNewHolder() {
            return new DownloadableMovieHolder(getActivity(), mSession, mEnvironment, mPicasso,
                    getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_width),
                    getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_height) ) {

                @Override
                protected void configureHolder(int position) {
                    configureMovieHolder(this, position);
                }

                // Starting a download and retrying after an error both pin; tapping a running
                // download and unpinning both unpin.
                @Override
                protected void onDownloadClick(int position, Movie movie) {
                    getController().onPinClicked(movie);
                }
                @Override
                protected void onDownloadingClick(int position, Movie movie) {
                    getController().onUnpinClicked(movie);
                }
                @Override
                protected void onDownloadErrorClick(int position, Movie movie) {
                    getController().onPinClicked(movie);
                }
                @Override
                protected void onUnpin(int position, Movie movie) {
                    getController().onUnpinClicked(movie);
                }
            };
        }
    }


    @Override
    public void setLoading() {
        // Only shows the progress frame; an applied current result, refresh aside, or clearGrid
        // hides it again.
        mProgressFrame.setVisibility(View.VISIBLE);
    }
}
