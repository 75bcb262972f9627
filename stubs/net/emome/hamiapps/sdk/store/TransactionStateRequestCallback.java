/* Stand-in for the Hami store SDK: the answer to a TransactionStateRequest. */
package net.emome.hamiapps.sdk.store;

public interface TransactionStateRequestCallback {
	void onError(String nonce, int errorCode);

	void onResult(String nonce, int state);
}
