/* Stand-in for the Hami store SDK (not served by any registry): the store app is too old. */
package net.emome.hamiapps.sdk.exception;

public class AMNeedUpdateException extends Exception {
	public AMNeedUpdateException(String message) {
		super(message);
	}
}
