/* Stand-in for the Hami store SDK: a finished purchase, as the store app reports it in its result extras. */
package net.emome.hamiapps.sdk.store;

public class Transaction {
	public static final String IDENTIFIER = "identifier";
	public static final String PRODUCT_IDENTIFIER = "productIdentifier";
	public static final String QUANTITY = "quantity";
	public static final String RECEIPT = "receipt";
	public static final String DATE = "date";
	public static final String REFUND_DUE_DATE = "refundDueDate";

	private final String identifier;
	private final String productIdentifier;
	private final int quantity;
	private final String receipt;
	private final String date;
	private final String refundDueDate;

	public Transaction(String identifier, String productIdentifier, int quantity, String receipt, String date,
			String refundDueDate) {
		this.identifier = identifier;
		this.productIdentifier = productIdentifier;
		this.quantity = quantity;
		this.receipt = receipt;
		this.date = date;
		this.refundDueDate = refundDueDate;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getProductIdentifier() {
		return productIdentifier;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getReceipt() {
		return receipt;
	}

	public String getDate() {
		return date;
	}

	public String getRefundDueDate() {
		return refundDueDate;
	}
}
