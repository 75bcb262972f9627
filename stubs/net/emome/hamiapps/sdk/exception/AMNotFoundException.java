/* Stand-in for the Hami store SDK (not served by any registry): the store app is not installed. */
package net.emome.hamiapps.sdk.exception;

public class AMNotFoundException extends Exception {
	public AMNotFoundException(String message) {
		super(message);
	}
}
