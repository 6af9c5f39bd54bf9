/*
 * Displays the account's transaction history in a list, with a progress frame shown or hidden by
 * setLoading. onCreate injects the fragment through the application's object graph, which supplies
 * mPicasso. render wraps each new transaction list in a fresh adapter whose rows are
 * AccountTransactionHolder instances sharing that Picasso.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtetec.common.adapters.HolderListAdapter;
import com.evtetec.common.ui.Holder;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountTransaction;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.AccountTransactionHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class AccountHistoryFragment extends DMAFragment<AccountHistoryController> implements AccountHistoryView {

    @Inject Picasso mPicasso;

    private ListView mListView;
    private View mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_history, container, false);

        mListView = (ListView) v.findViewById(R.id.account_history_list);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setVerticalScrollBarEnabled(false);
        mProgress = v.findViewById(R.id.progress_frame);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection follows super.onCreate and has to be done before render, because the adapter's
        // holders are built with mPicasso.
        super.onCreate(savedInstanceState);
        ((DMAApplication)getActivity().getApplication()).inject(this);
    }

    @Override
    public void render(List<AccountTransaction> transactionList) {
        // Each call replaces the whole adapter rather than updating the old one, so the list
        // redraws from the new transactions.
        AccountHistoryAdapter adapter = new AccountHistoryAdapter(transactionList);
        mListView.setAdapter(adapter);
    }

    @Override
    public void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the progress frame's layout space while it is hidden.
        mProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    private class AccountHistoryAdapter extends HolderListAdapter<AccountTransaction> {

        public AccountHistoryAdapter(List<AccountTransaction> list) {
            super(list);
        }

        @Override
        protected Holder<AccountTransaction> createNewHolder() {
            return new AccountTransactionHolder(getActivity(), mPicasso);
        }
    }
}
