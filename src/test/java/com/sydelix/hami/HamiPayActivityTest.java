package com.sydelix.hami;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import net.emome.hamiapps.sdk.SDKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HamiPayActivityTest {

	private static hamiPayActivity start(String productId, String orderid, String quantity) {
		Intent intent = new Intent().putExtra("productId", productId).putExtra("orderid", orderid).putExtra("quantity", quantity);
		return Robolectric.buildActivity(hamiPayActivity.class, intent).setup().get();
	}

	@Test
	public void missingStoreAppAsksToInstallIt() {
		hamiPayActivity activity = start("gem100", "order-1", "2");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("需要安裝hami app，是否安裝？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(SDKService.getAMDownloadURL(activity), view.getDataString());
		assertEquals(true, view.hasCategory(Intent.CATEGORY_BROWSABLE));
	}
}
