/*
 * Launcher activity that chooses once, in onCreate, between the tablet and smartphone main
 * activity. The tablet path needs a screen of at least LARGE size, API 11 or higher, and the
 * isTabletApp resource set to true. The chosen path first disables the other activity's component
 * through PackageManager, then starts the chosen activity and finishes itself, so this page never
 * shows content of its own.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telbero.android.app17706.R;

public class SGStartupPage extends Activity {

	/**
	 * The disabled state is kept by PackageManager across restarts, and DONT_KILL_APP keeps the
	 * running process alive. Nothing happens if either argument is null.
	 */
	private void disableActivity(Context _context, Class<? extends Activity> _activityClazz) {
		if ((_context != null) && (_activityClazz != null)) {
			ComponentName componentName = new ComponentName(_context, _activityClazz);
			PackageManager packageManager = _context.getPackageManager();
			packageManager.setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}

	private static boolean isSdkAtLeast(int sdkVersion) {
		return android.os.Build.VERSION.SDK_INT >= sdkVersion;
	}

	private boolean isScreenLayoutAtLeast(int screenLayoutMinimum) {
		boolean result = false;
		Configuration cfg = this.getResources().getConfiguration();

		int screenLayoutSize = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenLayoutSize >= screenLayoutMinimum) {
			result = true;
		}

		return result;
	}

	/**
	 * @return true for all devices with at least HoneyComb (API Level 11+)
	 */
	private static boolean isHoneycombOrLater() {
		return isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
	}

	/**
	 * @return true for large screens
	 */
	private boolean isLargeScreen() {
		return isScreenLayoutAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public void launchTablet() {
		disableActivity(this, SGActivitySmartphone.class);
		startIntent(new Intent(getBaseContext(), SGActivityTablet.class), null);
	}

	/**
	 * Extras are merged only when they are given, and both launch methods pass null. After
	 * starting the target, this activity finishes so it does not stay in the back stack.
	 */
	protected void startIntent(Intent a_intent, Bundle a_extras) {
		if (a_intent != null) {
			if (a_extras != null) {
				a_intent.putExtras(a_extras);
			}
			startActivityForResult(a_intent, 0);
			this.finish();
		}
	}

	public void launchSmartphone() {
		disableActivity(this, SGActivityTablet.class);
		startIntent(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is the same test used in SGActivityMain and GcmIntentService. For example, a large
		// API 11+ device with isTabletApp false still takes the smartphone path.
		if (this.isLargeScreen() && isHoneycombOrLater() && this.getResources().getBoolean(R.bool.isTabletApp)) {
			this.launchTablet();
		} else {
			this.launchSmartphone();
		}
	}
}
