package com.ralvavan.dp.kioskkit;

import android.content.Context;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.connection.model.UserData;
import com.ralvavan.dp.kioskkit.listener.RestorePurchasesListener;
import com.ralvavan.store.inapp.AppStore;
import com.ralvavan.store.inapp.model.TransactionData;

import org.json.JSONObject;

import java.util.List;

/**
 * The kiosk kit's entry point for the app's screens and presentations.
 */
public class KioskKitController {

    private static KioskKitController _instance;

    protected final Context _context;

    /** True from the start of a restore until its listener is told that it ended. */
    protected boolean _transactionsRestoring;

    protected KioskKitController(Context context) {
        _context = context.getApplicationContext();
    }

    public static synchronized KioskKitController getInstance(Context context) {
        if (_instance == null) {
            _instance = new KioskKitController(context);
        }
        return _instance;
    }

    public boolean isTransactionsRestoring() {
        return _transactionsRestoring;
    }

    /**
     * Lists the app store's owned purchases, then has the server check each in turn
     * (purchase/validate), which records it in the user library.
     */
    public void restoreInAppTransactions(RestorePurchasesListener listener) {
        _transactionsRestoring = true;
        List<TransactionData> transactions = AppStore.getOwnedPurchases();
        listener.onAllTransactionsRetrieved(transactions, ConnectionError.NO_ERROR);
        restoreTransaction(0, transactions, listener);
    }

    protected void restoreTransaction(final int index, final List<TransactionData> transactions, final RestorePurchasesListener listener) {
        if (index == transactions.size()) {
            _transactionsRestoring = false;
            listener.onAllTransactionsRestored(ConnectionError.NO_ERROR);
            return;
        }
        final TransactionData transaction = transactions.get(index);
        ConnectionHelper.getInstance(_context).request("purchase/validate", ConnectionHelper.params("sku", transaction.getSku()), new ConnectionHelper.OnResponseListener() {
            @Override
            public void onResponse(JSONObject data, ConnectionError error) {
                if (ConnectionError.isSuccess(error)) {
                    listener.onTransactionRestoring(transaction, index, transactions.size());
                } else {
                    listener.onTransactionRestoringFailed(transaction, index, transactions.size(), error);
                }
                restoreTransaction(index + 1, transactions, listener);
            }
        });
    }

    /**
     * The session of this device, the same one ConnectionHelper holds.
     */
    public UserData getUserData() {
        return ConnectionHelper.getInstance(_context).getUserData();
    }
}
