/*
 * Looks up app resources by name at runtime through Resources.getIdentifier against the context's
 * package, and reads partner settings from an XML resource. initialize must run first: it stores
 * the context, Resources and LayoutInflater, then copies the first market element's attributes
 * into the fields behind the getters. That element comes from ralnevan_market, or from market when
 * that is missing. Before initialize, every lookup logs and returns null or ErrorCode.
 */
package com.sydelix.alliance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Get UI element's assets ID
 */
public class RalnevanResource {
	// 以下是获取ID名称的常量
	private static final String TAG = "GetActivityResource";

	private static final String SMARTMAD_ID = "smartMadTrackingCode";

	private static final String DRAWABLE_CLASS_NAME = "drawable";
	private static final String ID_CLASS_NAME = "id";
	private static final String LAYOUT_CLASS_NAME = "layout";
	private static final String XML_CLASS_NAME = "xml";
	private static final String ANIM_CLASS_NAME = "anim";
	private static final String STYLE_CLASS_NAME = "style";
	private static final String STRING_CLASS_NAME = "string";
	private static final String COLOR_CLASS_NAME = "color";

	public static final String INIT_XML = "ralnevan_init";
	public static final String MARKET_XML_NGCORE = "market";
	public static final String MARKET_XML = "ralnevan_market";
	public static final String ALLIANCE_XML_NGCORE = "alliance";
	public static final String ALLIANCE_XML = "ralnevan_alliance";
	public static final String MARKET_TAG = "market";
	/**
	 * 合作站渠道ID
	 */
	private static final String AFFCODE = "affcode";
	private static final String VERSION = "version";
	private static final String CHANNELID = "channelid";
	public static final String SDK_VERSION = "sdk_version";

	private ResourceClass drawable, id, layout, xml, anim, style, string, color;

	private static RalnevanResource mInstance = null;
	
	private Class mRClass = null;
	private Context mContext = null;
	private Resources mResources = null;
	private LayoutInflater mInflater = null;
	/**
	 * Returned by int lookups before initialize; it equals the 0 that getIdentifier gives for an
	 * unknown name, so callers cannot tell the two cases apart.
	 */
	private int ErrorCode = 0;
	private String mAffcode;
	private String mVersion;
	private String mChannelId;
	private String mSdkVersion;
	/**
	 * Set by initialize so later calls keep the first context and do not parse again.
	 */
	private boolean bInit = false;
	private Activity mActivity;

	// smartmad 的id
	private String mSmartMadTrackingCode;

	// define new class that will get resource
	public class ResourceClass {
		private Class mResClass;

		void setClass(Class resClass) {
			this.mResClass = resClass;
		}

		/**
		 * Reads a public static int field named property from the class given to setClass, by
		 * reflection. For static fields the object argument to Field.get is ignored. Returns -1 if
		 * the field is missing, not accessible or not an Integer, or if setClass was never called.
		 */
		public int get(String property) {
			int retValue = -1;
			try {
				try {
					retValue = (Integer) mResClass.getField(property).get(mResClass);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					MLog.e(TAG, e.toString());
				}
			} catch (Throwable e) {
				// any other failure keeps -1
			}
			return retValue;
		}
	}

	/**
	 * If parsing throws a parser or IO exception, it is printed and bInit is still set, so the
	 * market fields stay null for good. If neither XML resource exists, parseMarketXml ends in a
	 * NullPointerException that is not caught here, so bInit stays false and a later call tries
	 * again.
	 */
	public void initialize(Context context) {
		if (bInit == false) {
			mContext = context;
			mResources = mContext.getResources();
			mInflater = LayoutInflater.from(mContext);
			
			try {
				parseMarketXml();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			bInit = true;
		}else{
			MLog.i(TAG, "init resource again");
		}
	}

	public static RalnevanResource getInstance() {
		if (mInstance == null) {
			mInstance = new RalnevanResource();
			return mInstance;
		} else {
			return mInstance;
		}
	}

	public String getAffcode() {
		return mAffcode;
	}

	public String getVersion() {
		return mVersion;
	}

	public String getChannelId() {
		return mChannelId;
	}

	public String getSdkVersion() {
		return mSdkVersion;
	}
	public String getSmartMadId() {
		return mSmartMadTrackingCode;
	}

	/**
	 * Walks events from the document start to the first market start tag, copies its attributes
	 * (null for any that are absent) and stops. If no such tag exists, the fields stay null. Tag
	 * names are compared case-sensitively.
	 */
	private void parseMarketXml() throws XmlPullParserException, IOException {
		XmlResourceParser xrp = this.getXmlForParser(RalnevanResource.MARKET_XML);
		
		if(xrp == null) {
			xrp = this.getXmlForParser(RalnevanResource.MARKET_XML_NGCORE);
		}

		while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
			if (xrp.getEventType() == XmlPullParser.START_TAG) {
				String tag = xrp.getName();

				if (tag.equals(MARKET_TAG)) {

					mAffcode = xrp.getAttributeValue(null, AFFCODE);
					mVersion = xrp.getAttributeValue(null, VERSION);

					mChannelId = xrp.getAttributeValue(null, CHANNELID);
					mSdkVersion = xrp.getAttributeValue(null, SDK_VERSION);
					mSmartMadTrackingCode = xrp.getAttributeValue(null, SMARTMAD_ID);
					break;
				}
			}
			// Advancing only after the checks means the very first event, START_DOCUMENT, is
			// examined too.
			xrp.next();
		}
		xrp.close();

		Log.d(TAG, "mAffcode is " + mAffcode);
		Log.d(TAG, "mVersion is " + mVersion);
		Log.d(TAG, "mChannelId is " + mChannelId);
	}
	
	/**
	 * Uses the same name fallback as parseMarketXml and returns null if neither alliance XML
	 * exists; the returned parser is not closed here.
	 */
	public XmlResourceParser getAllianceParser() {
		XmlResourceParser xrp = this.getXmlForParser(RalnevanResource.ALLIANCE_XML);
		if(xrp == null) {
			xrp = this.getXmlForParser(RalnevanResource.ALLIANCE_XML_NGCORE);
		}
		return xrp;
	}

	/**
	 * Returns the resource id, not the color value; 0 when no color has that name.
	 */
	public int getColor(String colorname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(colorname, COLOR_CLASS_NAME, mContext.getPackageName());
			return id;
		} else {
			MLog.e(TAG, "this " + colorname + "not found ");
			return ErrorCode;
		}
	}
	
	/**
	 * Resolves the id to its text; the result is null before initialize or for an unknown name (id
	 * 0), so callers must handle null.
	 */
	public String getString(String strname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(strname, STRING_CLASS_NAME, mContext.getPackageName());

			if (id == 0){
				MLog.e(TAG, "this " + strname + "not found");
				return null;
			}
			
			return mResources.getString(id);
		} else {
			MLog.e(TAG, "this " + strname + "not found");
			return null;
		}
	}

	public Drawable getDrawable(String drawname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(drawname, DRAWABLE_CLASS_NAME, mContext.getPackageName());
			if (id == 0){
				MLog.e(TAG, "this " + drawname + "not found");
				return null;
			}
			
			return mResources.getDrawable(id);
		} else {
			MLog.e(TAG, "this " + drawname + "not found");
			return null;
		}

	}
	
	public int getDrawableForId(String drawname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(drawname, DRAWABLE_CLASS_NAME, mContext.getPackageName());

			return id;
		} else {
			MLog.e(TAG, "this " + drawname + "not found");

			return ErrorCode;
		}
	}


	public int getLayoutForId(String layoutname) {
		
		if (mResources != null) {
			int id = mResources.getIdentifier(layoutname, LAYOUT_CLASS_NAME, mContext.getPackageName());

			return id;
		} else {
			MLog.e(TAG, "LayoutInflater does not init");

			return ErrorCode;
		}
	}
	
	/**
	 * Inflating with a null root means the layout root's own LayoutParams are not applied.
	 */
	public View getLayoutForView(String layoutname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(layoutname, LAYOUT_CLASS_NAME, mContext.getPackageName());

			if (mInflater != null && id != 0) {
				return mInflater.inflate(id, null);
			} else {
				MLog.e(TAG, "this" + layoutname + "does not init");
				return null;
			}
		} else {

			MLog.e(TAG, "this " + layoutname + " not found");
			return null;
		}

	}

	public int getId(String idname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(idname, ID_CLASS_NAME, mContext.getPackageName());
			return id;
		} else {
			MLog.e(TAG, "this " + idname + "not found");
			return ErrorCode;
		}

	}

	/**
	 * Decodes a new Bitmap on every call; null for an unknown name.
	 */
	public Bitmap getBitmap(String imgname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(imgname, DRAWABLE_CLASS_NAME, mContext.getPackageName());

			if (id == 0){
				MLog.e(TAG, "this " + imgname + "not found");
				return null;
			}
		
			Bitmap bitmap = BitmapFactory.decodeResource(mResources, id);
			return bitmap;
		} else {
			MLog.e(TAG, "this " + imgname + "not found");
			return null;
		}
	}

	public int getStyle(String stylename) {
		if (mResources != null) {
			int id = mResources.getIdentifier(stylename, STYLE_CLASS_NAME, mContext.getPackageName());

			return id;
		} else {
			MLog.e(TAG, "this " + stylename + "not found");

			return ErrorCode;
		}
	}

	public int getAnim(String animname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(animname, ANIM_CLASS_NAME, mContext.getPackageName());

			return id;
		} else {
			MLog.e(TAG, "this " + animname + "not found");

			return ErrorCode;
		}
	}
	
	/**
	 * Returns null for a missing name instead of throwing, which lets parseMarketXml and
	 * getAllianceParser try their fallback names.
	 */
	public XmlResourceParser getXmlForParser(String xmlname) {
		if (mResources != null) {
			int id = mResources.getIdentifier(xmlname, XML_CLASS_NAME, mContext.getPackageName());
			if (id == 0){
				MLog.e(TAG, "this " + xmlname + "not found");
				return null;
			}else{
				return mResources.getXml(id);
			}
		} else {
			MLog.e(TAG, "this " + xmlname + "not found");

			return null;
		}

	}
	
	public int getXmlForId(String xmlname) {
		
		if (mResources != null) {
			int id = mResources.getIdentifier(xmlname, XML_CLASS_NAME, mContext.getPackageName());
			return id;
		} else {
			MLog.e(TAG, "this " + xmlname + "not found");
			return ErrorCode;
		}

	}
	
}
