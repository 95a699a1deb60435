/*
 * Stand-in for Youmi's ad service (net.youmi.android.AdManager), which no registry serves. It only
 * lets the app's code run: no ad is fetched or shown.
 */
package net.youmi.android;

public class AdManager {

	public static void init(String appId, String appSecret, int refreshInterval, boolean testMode) {
	}
}
