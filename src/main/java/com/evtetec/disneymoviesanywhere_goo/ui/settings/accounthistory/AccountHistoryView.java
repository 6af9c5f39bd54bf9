/*
 * Contract the controller uses to show loaded transactions and to toggle a loading indicator while
 * history is fetched.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountTransaction;

import java.util.List;

public interface AccountHistoryView extends IsView {

    void render(List<AccountTransaction> transactionList);

    void setLoading(boolean loading);
}
