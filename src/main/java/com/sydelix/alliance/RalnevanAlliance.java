/*
 * Launches a partner screen from an intent URI. execute first initializes the shared
 * RalnevanResource singleton with the activity. It then stores the user agent and cookie domain in
 * public static fields for other code to read. Finally it parses the URI and starts it for a
 * result under ALLIANCE_REQUEST_CODE. Parse and launch failures are logged and shown as a short
 * toast, with text looked up from RalnevanResource string resources by name.
 */
package com.sydelix.alliance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.sydelix.alliance.utils.MLog;
import com.sydelix.alliance.utils.RalnevanResource;

import java.net.URISyntaxException;

/** 合作站平台  **/
public class RalnevanAlliance {
    private static final String TAG = "RalnevanAlliance";
    public static final int ALLIANCE_REQUEST_CODE = 1;
    public static final int ALLIANCE_COIN_HIST_REFRESH_CODE = 9;
    
    private static RalnevanAlliance mAllianceBase = null;
    private RalnevanAlliance(){
        MLog.w(TAG, "RalnevanAlliance_TC_Common v1.0");
    }
    public static RalnevanAlliance getInstance(){
        if(mAllianceBase==null){
        	mAllianceBase = new RalnevanAlliance();
        }
        return mAllianceBase;
    }

	public static String USER_AGENT;
	public static String COOKIE_DOMAIN;
    /** 初始化合作站 **/
	public void execute(Activity activity,String url, String userAgent, String cookieDomain) {
		try {
			// Need to initialize the RalnevanResource object
			RalnevanResource.getInstance().initialize(activity);
			USER_AGENT = userAgent;

			COOKIE_DOMAIN = cookieDomain;
			// Flags 0 parse the string as a plain intent URI; a malformed string throws
			// URISyntaxException, handled below, so nothing is started.
			Intent mintent = Intent.parseUri(url, 0);
			if (mintent != null) {
				MLog.d(TAG, "mintent=" + mintent);
				activity.startActivityForResult(mintent, ALLIANCE_REQUEST_CODE);
			}
		} catch (URISyntaxException e) {
			MLog.e(TAG, e.toString());
			// getString returns null when no string resource has this name, so the toast text
			// depends on the app defining it.
			showToast(activity, RalnevanResource.getInstance().getString("URISyntaxException"));
		} catch (ActivityNotFoundException e) {
			MLog.e(TAG, e.toString());
			showToast(activity, RalnevanResource.getInstance().getString("ActivityNotFoundException"));
		}
	}
    
   
	/**
	 * Checks its inputs and then calls finishLogin(true) at once; with a null activity or listener
	 * it only logs, and the listener is never called.
	 */
	public void doTaskBeforeLogin(Activity activity, RalnevanAllianceLoginListener listener){
		//在开始login前的初始化工作，当完成这些工作后，调用finishLogin方法通知游戏
		if(activity == null){
			MLog.e(TAG, "activity is null!");
			return;
		}
		if(listener == null){
			MLog.e(TAG, "listener is null!");
			return;
		}
		
		listener.finishLogin(true);
	}
	
	public void showToast(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
	
}
