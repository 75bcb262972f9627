/* Stand-in for the Hami store SDK: the answer to a ProductRequest. */
package net.emome.hamiapps.sdk.store;

public interface ProductRequestCallback {
	void onError(String nonce, int errorCode);

	void onResult(String nonce, Product[] products, String[] invalidProductIdentifiers, boolean isLastPacket);
}
