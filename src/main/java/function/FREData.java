/*
 * Keeps a single FREContext in a static field, created lazily through getInstance, so ad listeners
 * and the mediation banner can reach the context most recently stored by an extension call.
 */
package function;

import com.adobe.fre.FREContext;

public class FREData {
	static FREContext mFREContext;

	private static FREData instance = null;

	private FREData() {

	}

	public static FREData getInstance() {
		if (instance == null) {
			instance = new FREData();
		}
		return instance;
	}

	public void setFREContext(FREContext freContext) {
		mFREContext = freContext;
	}

	public FREContext getFreContext() {
		return mFREContext;
	}
}
