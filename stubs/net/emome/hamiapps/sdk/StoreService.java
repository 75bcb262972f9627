/*
 * Stand-in for the Hami store SDK's billing: the purchase runs in the store app, which answers the
 * purchase Intent with the transaction in its result extras. Nothing here pays; the server answers
 * no product and an invalid transaction state.
 */
package net.emome.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.emome.hamiapps.sdk.exception.AMNeedUpdateException;
import net.emome.hamiapps.sdk.exception.AMNotFoundException;
import net.emome.hamiapps.sdk.store.Product;
import net.emome.hamiapps.sdk.store.ProductRequest;
import net.emome.hamiapps.sdk.store.ProductRequestCallback;
import net.emome.hamiapps.sdk.store.Transaction;
import net.emome.hamiapps.sdk.store.TransactionStateRequest;
import net.emome.hamiapps.sdk.store.TransactionStateRequestCallback;

public class StoreService {
	public static final String ACTION_PURCHASE = SDKService.STORE_PACKAGE + ".PURCHASE";
	public static final String EXTRA_PRODUCT_ID = "productId";
	public static final String EXTRA_QUANTITY = "quantity";
	public static final int STATE_INVALID = 2;

	public StoreService(Context context) {
	}

	public static Intent getPurchaseIntent(Context context, String productId, int quantity)
			throws AMNotFoundException, AMNeedUpdateException {
		return SDKService.storeIntent(context, ACTION_PURCHASE)
				.putExtra(EXTRA_PRODUCT_ID, productId)
				.putExtra(EXTRA_QUANTITY, quantity);
	}

	/** The transaction that the store app put in its result, or null where it holds none. */
	public static Transaction getTransactionInfo(Context context, Bundle extras) {
		if (extras == null || extras.getString(Transaction.IDENTIFIER) == null) {
			return null;
		}
		return new Transaction(extras.getString(Transaction.IDENTIFIER), extras.getString(Transaction.PRODUCT_IDENTIFIER),
				extras.getInt(Transaction.QUANTITY), extras.getString(Transaction.RECEIPT),
				extras.getString(Transaction.DATE), extras.getString(Transaction.REFUND_DUE_DATE));
	}

	public void sendProductRequest(ProductRequest request, ProductRequestCallback callback) {
		callback.onResult(request.getNonce(), new Product[0], request.getProductIdentifiers(), true);
	}

	public void sendTransactionStateRequest(TransactionStateRequest request, TransactionStateRequestCallback callback) {
		callback.onResult(request.getNonce(), STATE_INVALID);
	}
}
