/*
 * Android implementation of the account history view. onCreateView inflates the layout, sets up
 * the phone toolbar and captures the list and progress views that render and setLoading use later,
 * so those two must not run before it. Each render builds a new adapter whose holders load images
 * through the injected Picasso.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evtetec.common.adapters.HolderListAdapter;
import com.evtetec.common.ui.Holder;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountTransaction;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.AccountTransactionHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AccountHistoryViewImpl extends DMAView<AccountHistoryController> implements AccountHistoryView {
    private ListView mListView;
    private View mProgress;
    Picasso mPicasso;

    public AccountHistoryViewImpl(DMAAnalytics dmaAnalytics, Picasso picasso) {
        super(dmaAnalytics);
        mPicasso = picasso;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_settings_account_history, null, false);

        // Only non-tablet layouts get the toolbar installed as the action bar with a back icon, a
        // hidden title and up navigation; the tablet resource flag decides this, not the
        // environment the controller reads.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);

            // The layout may have no toolbar; the action bar calls below are guarded separately,
            // so they still apply to any existing action bar.
            if (toolbar != null) {
                getActivity().setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
            }

            if (getActivity().getSupportActionBar() != null) {
                getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
                getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        mListView = (ListView) v.findViewById(R.id.account_history_list);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setVerticalScrollBarEnabled(false);

        mProgress = v.findViewById(R.id.progress_frame);

        return v;
    }

    /**
     * Inner, non-static class, so createNewHolder can reach the hosting activity and the Picasso
     * instance.
     */
    private class AccountHistoryAdapter extends HolderListAdapter<AccountTransaction> {

        public AccountHistoryAdapter(List<AccountTransaction> list) {
            super(list);
        }

        @Override
        protected Holder<AccountTransaction> createNewHolder() {
            return new AccountTransactionHolder(getActivity(), mPicasso);
        }
    }

    @Override
    public void render(List<AccountTransaction> transactionList) {
        // Replaces any previous adapter, so each call shows exactly the given list.
        AccountHistoryAdapter adapter = new AccountHistoryAdapter(transactionList);
        mListView.setAdapter(adapter);
    }

    @Override
    public void setLoading(boolean loading) {
        // INVISIBLE keeps the space of the progress frame in the layout instead of collapsing it.
        mProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }
}
