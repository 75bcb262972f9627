/* Stand-in for the Hami store SDK's sign-in: an Intent for the store app, which signs the user in. */
package net.emome.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;

import net.emome.hamiapps.sdk.exception.AMNeedUpdateException;
import net.emome.hamiapps.sdk.exception.AMNotFoundException;

public class UserService {
	public static Intent getLoginIntent(Context context) throws AMNotFoundException, AMNeedUpdateException {
		return SDKService.storeIntent(context, SDKService.STORE_PACKAGE + ".LOGIN");
	}
}
