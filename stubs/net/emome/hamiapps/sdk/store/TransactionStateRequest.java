/* Stand-in for the Hami store SDK: a query for a transaction's state. */
package net.emome.hamiapps.sdk.store;

public class TransactionStateRequest {
	private final String nonce;

	public TransactionStateRequest(String nonce, String identifier, String receipt) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}
}
