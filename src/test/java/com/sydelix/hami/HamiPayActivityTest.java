/*
 * Robolectric tests of hamiPayActivity, the top-up screen. It reads the productId, orderid and
 * quantity extras, asks the store app for a purchase, and turns the store's answer into a toast; a
 * paid answer is also sent to the pay server over HTTP. Helpers build the screen, install a store
 * app of a chosen version, check the purchase Intent, feed back the store's result, and wait for
 * the toast from the background notification. Further tests cover bad extras, a missing store app
 * (install dialog) and an old one (update Intent).
 */
package com.sydelix.hami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sydelix.hami.server.PayServer;

import net.emome.hamiapps.sdk.SDKService;
import net.emome.hamiapps.sdk.StoreService;
import net.emome.hamiapps.sdk.store.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HamiPayActivityTest {

	/**
	 * All three extras are strings, quantity included, so the screen must parse the quantity
	 * itself; "x" makes it finish (badExtrasFinishTheScreen).
	 */
	private static hamiPayActivity start(String productId, String orderid, String quantity) {
		Intent intent = new Intent().putExtra("productId", productId).putExtra("orderid", orderid).putExtra("quantity", quantity);
		return Robolectric.buildActivity(hamiPayActivity.class, intent).setup().get();
	}

	/** The test's own call installs the store app (the stand-in's store is absent otherwise). */
	private static void installStoreApp(long versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = SDKService.STORE_PACKAGE;
		// The version code chooses the path: MIN_VERSION_CODE passes the store check, while one
		// less leads to an update request (oldStoreAppAsksForAnUpdate).
		info.setLongVersionCode(versionCode);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Starts a purchase with the store app installed and checks the purchase Intent that it sends. */
	private static hamiPayActivity purchase(String productId, int quantity) {
		installStoreApp(SDKService.MIN_VERSION_CODE);
		hamiPayActivity activity = start(productId, "order-" + productId, String.valueOf(quantity));
		// peek leaves the entry queued, so answer can take it off later.
		IntentForResult sent = shadowOf(activity).peekNextStartedActivityForResult();
		assertEquals(SDKService.STORE_PACKAGE, sent.intent.getPackage());
		assertEquals(productId, sent.intent.getStringExtra(StoreService.EXTRA_PRODUCT_ID));
		// The string quantity must reach the store as an int; a missing extra reads as the default
		// 0, so this check fails for any positive quantity.
		assertEquals(quantity, sent.intent.getIntExtra(StoreService.EXTRA_QUANTITY, 0));
		return activity;
	}

	/** The store app's answer: a transaction in the result extras is what pays. */
	private static void answer(hamiPayActivity activity, int resultCode, Intent data) {
		// receiveResult finds the request code under which that Intent was started and delivers
		// resultCode and data to the screen's onActivityResult.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
	}

	private static Intent paid(String productId, int quantity) {
		// These keys are the ones StoreService.getTransactionInfo reads; with IDENTIFIER present
		// it builds a Transaction from all six, and without it the result is null.
		return new Intent().putExtra(Transaction.IDENTIFIER, "trade-1").putExtra(Transaction.PRODUCT_IDENTIFIER, productId)
				.putExtra(Transaction.QUANTITY, quantity).putExtra(Transaction.RECEIPT, "receipt-1")
				.putExtra(Transaction.DATE, "2026-12-16").putExtra(Transaction.REFUND_DUE_DATE, "2026-12-23");
	}

	/** Waits for HamiPaytask's answer to reach the screen as a toast. */
	private static String awaitToast() throws InterruptedException {
		// Polls for at most 200 × 50 ms = 10 s. Each pass idles the main looper, so work posted
		// from the background notification runs and can show its toast.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void paidPurchaseNotifiesThePayServer() throws Exception {
		// The server must already be listening on its fixed port when the notification goes out;
		// stop(0) in finally frees that port even if an assertion fails.
		HttpServer server = PayServer.start();
		try {
			hamiPayActivity activity = purchase("gem100", 2);
			answer(activity, Activity.RESULT_OK, paid("gem100", 2));
			assertEquals("儲值成功！", awaitToast());
			// A paid and notified top-up also closes the screen.
			assertTrue(activity.isFinishing());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedPurchasesSayWhy() throws Exception {
		hamiPayActivity activity = purchase("gem500", 5);
		answer(activity, Activity.RESULT_OK, paid("gem500", 5));
		assertEquals("儲值失敗！", awaitToast()); // no pay server to take the notification

		// These answers need no server, so their toasts appear at once and are read without
		// waiting.
		answer(purchase("gem500", 5), Activity.RESULT_CANCELED, new Intent());
		assertEquals("儲值取消！", ShadowToast.getTextOfLatestToast());
		// OK with null data gives the retry message, not the missing-order one.
		answer(purchase("gem500", 5), Activity.RESULT_OK, null);
		assertEquals("儲值失敗，請重試！", ShadowToast.getTextOfLatestToast());
		activity = purchase("gem500", 5);
		// An Intent carrying no transaction identifier gives no transaction, which is reported as
		// a missing order, and the screen closes.
		answer(activity, Activity.RESULT_OK, new Intent());
		assertEquals("訂單不存在！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void badExtrasFinishTheScreen() {
		// First no extras at all, then a non-numeric quantity; in both cases the screen finishes
		// during setup.
		assertTrue(Robolectric.buildActivity(hamiPayActivity.class).setup().get().isFinishing());
		assertTrue(start("gem100", "order-1", "x").isFinishing());
	}

	@Test
	public void missingStoreAppAsksToInstallIt() {
		// No store app is installed in this test, so the screen asks whether to install it instead
		// of purchasing.
		hamiPayActivity activity = start("gem100", "order-1", "2");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("需要安裝hami app，是否安裝？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets work posted by the click finish before the started Intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(SDKService.getAMDownloadURL(activity), view.getDataString());
		// Confirming opens the SDK's download address as a browsable VIEW Intent.
		assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	@Test
	public void oldStoreAppAsksForAnUpdate() {
		// One below the minimum: the screen must toast and start the SDK's update Intent instead
		// of a purchase.
		installStoreApp(SDKService.MIN_VERSION_CODE - 1);
		hamiPayActivity activity = start("gem100", "order-1", "2");
		assertEquals("hami app需要更新，請更新！", ShadowToast.getTextOfLatestToast());
		assertEquals(SDKService.getUpdateAMIntent(activity).getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
