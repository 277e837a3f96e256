package com.ralvavan.dp.kioskkit.listener;

import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.store.inapp.model.TransactionData;

import java.util.List;

/**
 * Follows a restore of the app store's purchases, on the main thread: the owned purchases are
 * listed, each is checked with the server in turn, then the restore ends.
 */
public interface RestorePurchasesListener {

    /**
     * The app store's owned purchases.
     */
    void onAllTransactionsRetrieved(List<TransactionData> transactions, ConnectionError connectionError);

    /**
     * The server recorded this purchase.
     */
    void onTransactionRestoring(TransactionData transaction, int transactionIndex, int totalTransactions);

    /**
     * The server refused this purchase, for example "no product found for sku ...".
     */
    void onTransactionRestoringFailed(TransactionData transaction, int transactionIndex, int totalTransactions, ConnectionError error);

    /**
     * Every purchase has been checked.
     */
    void onAllTransactionsRestored(ConnectionError error);
}
