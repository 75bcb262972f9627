/*
 * Robolectric tests of the RalnevanAlliance singleton. execute must start the given address for a
 * result and keep the user agent and cookie domain in static fields. When an address cannot be
 * opened, it must show a toast giving the reason. doTaskBeforeLogin must notify the listener only
 * when it gets both an activity and a listener.
 */
package com.sydelix.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sydelix.alliance.utils.RalnevanResource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RalnevanAllianceTest {

	/**
	 * Each test gets a fresh Activity playing the game; setup takes it through create, start and
	 * resume so it can start other screens.
	 */
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void executeOpensThePartnerSite() {
		RalnevanAlliance.getInstance().execute(game, "https://partner.example/coins?id=7", "GameAgent/1.0", ".partner.example");
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		// The partner site is started for a result under the alliance's own request code, and the
		// address reaches the Intent data unchanged.
		assertEquals(RalnevanAlliance.ALLIANCE_REQUEST_CODE, started.requestCode);
		assertEquals("https://partner.example/coins?id=7", started.intent.getDataString());
		// execute copies these two arguments into public static fields of RalnevanAlliance.
		assertEquals("GameAgent/1.0", RalnevanAlliance.USER_AGENT);
		assertEquals(".partner.example", RalnevanAlliance.COOKIE_DOMAIN);
		assertEquals("1001", RalnevanResource.getInstance().getChannelId());
	}

	@Test
	public void executeShowsWhyASiteCannotOpen() {
		// The expected text is the string resource named URISyntaxException, as
		// RalnevanResourceTest shows, so this address must fail to parse and nothing may be
		// started.
		RalnevanAlliance.getInstance().execute(game, "intent:#Intent;S.id;end", "GameAgent/1.0", ".partner.example");
		assertEquals("網址格式錯誤", ShadowToast.getTextOfLatestToast());

		// With checkActivities on, Robolectric makes startActivity throw when no activity resolves
		// the Intent, and none does here; execute must turn that failure into the second message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		RalnevanAlliance.getInstance().execute(game, "https://partner.example/", "GameAgent/1.0", ".partner.example");
		assertEquals("找不到可開啟的程式", ShadowToast.getTextOfLatestToast());
		// Exactly two toasts, one per failure, so neither case may toast twice.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void doTaskBeforeLoginTellsTheGame() {
		List<Boolean> calls = new ArrayList<>();
		// The list records every finishLogin argument, so the number of calls and their values can
		// both be checked.
		RalnevanAllianceLoginListener listener = calls::add;
		RalnevanAlliance.getInstance().doTaskBeforeLogin(null, listener);
		RalnevanAlliance.getInstance().doTaskBeforeLogin(game, null);
		// A null activity or a null listener ends the call without notifying anyone.
		assertTrue(calls.isEmpty());
		RalnevanAlliance.getInstance().doTaskBeforeLogin(game, listener);
		// With both given, the listener is called exactly once, with true.
		assertEquals(List.of(true), calls);
	}
}
