/*
 * Tests RalnevanResource, the singleton that finds app resources by name. After initialize with an
 * activity, it must return the channel settings from the market XML and find strings, XML ids and
 * the alliance parser by name. For a name it lacks, it must give null for objects and 0 for ids.
 */
package com.sydelix.alliance.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class RalnevanResourceTest {

	private final RalnevanResource resource = RalnevanResource.getInstance();

	@Before
	public void initialize() {
		// Runs before every test, so each lookup below has a context to resolve names against.
		resource.initialize(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void channelSettingsComeFromTheMarketXml() {
		resource.initialize(null); // a second call keeps the first context
		assertEquals("sydelix", resource.getAffcode());
		assertEquals("1.0", resource.getVersion());
		assertEquals("1001", resource.getChannelId());
		assertEquals("1.0", resource.getSdkVersion());
		assertEquals("0", resource.getSmartMadId());
	}

	@Test
	public void resourcesAreFoundByName() throws Exception {
		assertEquals("網址格式錯誤", resource.getString("URISyntaxException"));
		// The id of the XML named by MARKET_XML; 0 would mean no such resource.
		assertNotEquals(0, resource.getXmlForId(RalnevanResource.MARKET_XML));
		XmlResourceParser alliance = resource.getAllianceParser();
		// Skips START_DOCUMENT and any other events until the first element, whose name must be
		// alliance.
		while (alliance.next() != XmlPullParser.START_TAG) {
		}
		assertEquals("alliance", alliance.getName());
	}

	@Test
	public void unknownNamesGiveNothing() {
		// Lookups that return objects signal an unknown name with null rather than throwing.
		assertNull(resource.getString("no_such_name"));
		assertNull(resource.getDrawable("no_such_name"));
		assertNull(resource.getBitmap("no_such_name"));
		assertNull(resource.getLayoutForView("no_such_name"));
		assertNull(resource.getXmlForParser("no_such_name"));
		// Lookups that return ids signal an unknown name with 0, which Android never assigns as a
		// resource id.
		for (int id : new int[] {resource.getColor("no_such_name"), resource.getId("no_such_name"), resource.getStyle("no_such_name"),
				resource.getAnim("no_such_name"), resource.getLayoutForId("no_such_name"), resource.getDrawableForId("no_such_name")}) {
			assertEquals(0, id);
		}
	}
}
