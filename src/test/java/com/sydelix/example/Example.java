/*
 * A walkthrough under Robolectric that drives the SDK the way a game would, printing each outcome
 * instead of asserting it. It covers the pre-login work, opening a partner site, the channel
 * settings, and a top-up screen whose product, order and quantity come from system properties.
 * After each step, print reports the Intent the screen started and any toast that is new since the
 * previous report.
 */
package com.sydelix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.sydelix.alliance.RalnevanAlliance;
import com.sydelix.alliance.utils.RalnevanResource;
import com.sydelix.hami.hamiPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A game's part, run under Robolectric, printing what comes back:
 * mvn -q test -Dtest=Example -DproductId=gem100 -Dorderid=order-1 -Dquantity=2 [-Durl=https://partner.example/]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/**
	 * Number of toasts already reported; the count only grows during a run, so a larger value
	 * means the last step showed one.
	 */
	private int toastsSeen = 0;

	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		RalnevanAlliance alliance = RalnevanAlliance.getInstance();

		// The listener only prints, so the output shows whether finishLogin was called and with
		// what value.
		alliance.doTaskBeforeLogin(game, success -> System.out.println("finishLogin(" + success + ")"));

		// Without -Durl the default partner address is used.
		alliance.execute(game, System.getProperty("url", "https://partner.example/"), "ExampleGame/1.0", ".partner.example");
		print("partner site", game);

		RalnevanResource resource = RalnevanResource.getInstance();
		System.out.println("channel: affcode=" + resource.getAffcode() + " version=" + resource.getVersion() + " channelid="
				+ resource.getChannelId() + " sdk_version=" + resource.getSdkVersion() + " smartMad=" + resource.getSmartMadId());

		// System.getProperty gives null for any property missing from the command line, and those
		// nulls become the extras. HamiPayActivityTest shows that missing or non-numeric extras
		// make the screen finish at once.
		Intent topUp = new Intent(game, hamiPayActivity.class).putExtra("productId", System.getProperty("productId"))
				.putExtra("orderid", System.getProperty("orderid")).putExtra("quantity", System.getProperty("quantity"));
		hamiPayActivity pay = Robolectric.buildActivity(hamiPayActivity.class, topUp).setup().get();
		// getLatestDialog is null when no dialog was shown, such as the install prompt for a
		// missing store app; only a shown dialog's message is printed.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null) {
			System.out.println("top-up dialog: " + shadowOf(dialog).getMessage());
		}
		print("top-up", pay);
		// True when the screen closed itself, for example after bad extras or a finished purchase.
		System.out.println("top-up screen finishing: " + pay.isFinishing());
	}

	/** Prints the Intent that a screen started and the toast that it showed, if any. */
	private void print(String what, Activity activity) {
		// The for-result queue supplies the request code and the plain queue the Intent. Reading
		// takes each entry off its queue, so a later print does not report the same Intent again.
		IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println(what + " intent: action=" + started.getAction() + " package=" + started.getPackage() + " data="
					+ started.getDataString() + " extras=" + started.getExtras()
					+ (forResult != null ? " requestCode=" + forResult.requestCode : ""));
		}
		// getTextOfLatestToast alone would repeat an older toast, so the count decides whether
		// this step showed one.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println(what + " toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
