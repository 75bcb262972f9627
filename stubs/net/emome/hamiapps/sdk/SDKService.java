/*
 * Stand-in for the Hami store SDK (a store, billing, sign-in and licence service that no registry serves).
 * Its store app is looked up with PackageManager; here it is absent unless a test installs it.
 */
package net.emome.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import net.emome.hamiapps.sdk.exception.AMNeedUpdateException;
import net.emome.hamiapps.sdk.exception.AMNotFoundException;

public class SDKService {
	public static final String STORE_PACKAGE = "net.emome.hamiapps.store";
	public static final int MIN_VERSION_CODE = 100;
	public static final String DOWNLOAD_URL = "https://hamiapps.example/download/store.apk";

	public static String getAMDownloadURL(Context context) {
		return DOWNLOAD_URL;
	}

	public static Intent getUpdateAMIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL));
	}

	/** An Intent for the store app, once it is installed and new enough. */
	static Intent storeIntent(Context context, String action) throws AMNotFoundException, AMNeedUpdateException {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new AMNotFoundException(STORE_PACKAGE + " not installed");
		}
		if (info.getLongVersionCode() < MIN_VERSION_CODE) {
			throw new AMNeedUpdateException(STORE_PACKAGE + " " + info.getLongVersionCode() + " < " + MIN_VERSION_CODE);
		}
		return new Intent(action).setPackage(STORE_PACKAGE);
	}
}
