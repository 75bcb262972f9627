/*
 * Stand-in for the game engine's native bridge, which MLog reaches by reflection to hand on its log
 * switches. It only logs what it gets.
 */
package com.ralnevan.android;

import android.util.Log;

public class JNIProxy {
	private static final String TAG = "JNIProxy";

	public static void callNative(String request) {
		Log.i(TAG, request);
	}
}
