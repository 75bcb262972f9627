/* Stand-in for the Hami store SDK (not served by any registry): the device has no IMEI. */
package net.emome.hamiapps.sdk.exception;

public class NoIMEIException extends Exception {
	public NoIMEIException(String message) {
		super(message);
	}
}
