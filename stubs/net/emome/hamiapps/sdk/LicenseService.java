/* Stand-in for the Hami store SDK's licence service: it grants no licence, locally or remotely. */
package net.emome.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.emome.hamiapps.sdk.exception.AMNeedUpdateException;
import net.emome.hamiapps.sdk.exception.AMNotFoundException;
import net.emome.hamiapps.sdk.exception.NoIMEIException;

public class LicenseService {
	public LicenseService(Context context) throws AMNotFoundException, AMNeedUpdateException, NoIMEIException {
		SDKService.storeIntent(context, SDKService.STORE_PACKAGE + ".LICENSE");
	}

	public boolean hasLocalLicense() {
		return false;
	}

	public void destroy() {
	}

	public static Intent getRemoteLicenseCheckIntent(Context context) {
		return new Intent(SDKService.STORE_PACKAGE + ".LICENSE").setPackage(SDKService.STORE_PACKAGE);
	}

	public static boolean hasValidLicense(Context context, Bundle extras) {
		return false;
	}
}
