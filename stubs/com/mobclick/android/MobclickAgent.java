/*
 * Stand-in for Umeng's analytics and update-check service (com.mobclick.android.MobclickAgent),
 * which no registry serves. It only lets the app's code run: nothing is counted, sent or checked.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onError(Context context) {
	}

	public static void update(Context context) {
	}
}
