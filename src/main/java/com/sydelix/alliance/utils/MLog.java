/*
 * Filters Android log output through per-level static switches, so callers use the same tag and
 * message signatures as android.util.Log but calls below an enabled level do nothing. Warnings and
 * errors start enabled, while verbose, debug and info start disabled. The two setters change the
 * debug or verbose switch first and then forward the new state as a small JSON request to a native
 * bridge class found by reflection. Any failure while forwarding is printed or logged and
 * swallowed, so the local switch stays changed whether or not forwarding succeeds.
 */
package com.sydelix.alliance.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MLog {

	private static final String TAG = "MLog";
    /**
     * The switches are static and unsynchronized, so every caller in the process shares them; only
     * debug and verbose can be changed at run time.
     */
    private static boolean VERBOSE = false;
    private static boolean DEBUG = false;
    private static boolean INFO = false;
    private static boolean WARN = true;
    private static boolean ERR = true;
    public static void v(String tag,String msg) {
    	if (VERBOSE)Log.v(tag,msg);
    }
    
    public static void v(String tag,String msg, Throwable tr) {
    	if(VERBOSE)Log.v(tag,msg, tr);
    }
    
    public static void d(String tag,String msg) {
    	if(DEBUG)Log.d(tag,msg);
    }
    
    public static void d(String tag,String msg, Throwable tr) {
    	if(DEBUG)Log.d(tag,msg, tr);
    }
    
    public static void i(String tag,String msg) {
    	if(INFO)Log.i(tag,msg);
    }
    
    public static void i(String tag,String msg, Throwable tr) {
    	if(INFO)Log.i(tag,msg, tr);
    }
    
    public static void w(String tag,String msg) {
    	if(WARN)Log.w(tag,msg);
    }
    
    public static void w(String tag,String msg, Throwable tr) {
    	if(WARN) Log.w(tag,msg, tr);
    }
    
    public static void e(String tag,String msg) {
    	if(ERR) Log.e(tag,msg);
    }
    
    public static void e(String tag,String msg, Throwable tr) {
    	if(ERR) Log.e(tag,msg, tr);
    }
    
	public static void setDebugLogEnabled(boolean enabled){
		DEBUG = enabled;
		
		try {
			JSONObject requestParams = new JSONObject();
			// The request carries a numeric method code plus the new flag; it matches the verbose
			// setter's request except that this sends 29 where that sends 30.
			requestParams.put("method", 29);
			requestParams.put("enabled", enabled);
			
			try {
				// The bridge is looked up by name on every call, so the class need not be present
				// at compile time. Passing the Class object as the receiver works when callNative
				// is static, since invoke ignores the receiver for static methods; a lookup or
				// invocation failure is only printed.
				Class clazz =Class.forName("com.ralnevan.android.JNIProxy");
				Method m=clazz.getMethod("callNative", String.class);
				m.invoke(clazz,requestParams.toString());
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			} catch (IllegalAccessException e2) {
				e2.printStackTrace();
			} catch (InvocationTargetException e2) {
				e2.printStackTrace();
			}
		} catch (JSONException e) {
			// Reached only if put fails. It is logged at verbose level, so nothing appears unless
			// verbose logging is already on.
			v(TAG, "json serialize error:", e);
		}
		
	}
	
	 public static void setVerboseLogEnabled(boolean enabled){
		 VERBOSE = enabled;
		 
		 try {
				JSONObject requestParams = new JSONObject();
				requestParams.put("method", 30);
				requestParams.put("enabled", enabled);
				
				try {
					Class clazz =Class.forName("com.ralnevan.android.JNIProxy");
					Method m=clazz.getMethod("callNative", String.class);
					m.invoke(clazz,requestParams.toString());
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e2) {
					e2.printStackTrace();
				} catch (IllegalAccessException e2) {
					e2.printStackTrace();
				} catch (InvocationTargetException e2) {
					e2.printStackTrace();
				}
			} catch (JSONException e) {
				v(TAG, "json serialize error:", e);
			}
		 
	 }
    
}
