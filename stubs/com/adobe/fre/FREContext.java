// Stand-in for the Adobe AIR runtime (a host program): the context that holds an extension's
// functions. Status events are printed to standard output, one line each.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** The runtime side hands the context the Activity it runs in. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		System.out.println(code + " " + level);
	}
}
