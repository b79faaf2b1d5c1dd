/*
 * Drives the extension and the custom events on a Robolectric Activity, either from the tests or
 * from lines read on standard input. Each entry point (call, mediate and showInterstitial) first
 * snapshots the live threads and then does its work. It then settles by idling the main looper and
 * joining each new default-named thread, round after round, so every event the work produced has
 * been printed before it returns. mediate remembers the last interstitial event it requested, and
 * showInterstitial shows that one. main runs Session through JUnit and exits with 1 if Session
 * failed.
 */
package runtime;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import function.Extension;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the AIR runtime's part for the extension, with Robolectric as the Android host: it starts
 * the extension in an Activity and calls its functions, waiting after each call for the work the
 * call started. It also plays AdMob mediation's part for the custom events, which it creates by
 * class name and requests with a listener that prints what it receives.
 */
public class AirRuntime {
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final FREContext context;
	public final Map<String, FREFunction> functions;
	/**
	 * Overwritten by each mediate of a non-banner event and null until the first one, so
	 * showInterstitial before that throws NullPointerException.
	 */
	CustomEventInterstitial interstitial;

	public AirRuntime() {
		FREExtension extension = new Extension();
		extension.initialize();
		context = extension.createContext(null);
		// The Activity is handed over before the functions are taken, so no function can run on a
		// context that has none.
		context.setActivity(activity);
		functions = context.getFunctions();
	}

	/** Makes ints and strings into the objects that a function is handed. */
	public static FREObject[] args(Object... args) {
		// An Integer becomes an int object and any other value is cast to String, so a Long or
		// Boolean throws ClassCastException; args(1, "u1") gives an int 1 and a string "u1".
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
			objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: FREObject.newObject((String) args[i]);
		return objects;
	}

	/** Calls a function and waits for the work it started. */
	public void call(String name, Object... args) {
		Set<Thread> before = threads();
		// An unknown name gets null from the map and throws NullPointerException here; the
		// FREObject the function returns is dropped.
		functions.get(name).call(context, args(args));
		settle(before);
	}

	/** Creates a custom event by class name, as mediation does, and requests its ad. */
	public void mediate(String className, String serverParameter) throws Exception {
		Set<Thread> before = threads();
		// Needs a public no-argument constructor; anything that is not a banner is cast to
		// CustomEventInterstitial, so any other class throws ClassCastException.
		Object event = Class.forName(className).getDeclaredConstructor().newInstance();
		if (event instanceof CustomEventBanner) {
			((CustomEventBanner) event).requestBannerAd(activity, new Listener(), serverParameter, AdSize.BANNER, null, null);
		} else {
			interstitial = (CustomEventInterstitial) event;
			interstitial.requestInterstitialAd(activity, new Listener(), serverParameter, null, null);
		}
		settle(before);
	}

	public void showInterstitial() {
		Set<Thread> before = threads();
		interstitial.showInterstitial();
		settle(before);
	}

	static Set<Thread> threads() {
		return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	/** Runs the main looper and joins the threads started since before, until all is done. */
	static void settle(Set<Thread> before) {
		// Each round first runs the tasks posted to the main looper, which may start threads. Each
		// new thread named "Thread-" plus a number, Java's default name, is joined, and another
		// round follows because its end may have posted more tasks. Threads with other names, such
		// as pool workers, are never waited for. The loop stops after a round that finds no new
		// thread.
		boolean busy = true;
		while (busy) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
					try {
						thread.join();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
					before.add(thread);
					busy = true;
				}
			}
		}
	}

	/**
	 * Performs one line: a function's name and its arguments (whole numbers as ints, anything else
	 * as a string, "" for an empty one), a custom event's class name and its server parameter, or
	 * showInterstitial.
	 */
	public void perform(String line) throws Exception {
		// Runs of whitespace split the words; a blank line would give one empty word and a null
		// function, so Session skips blank lines.
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("showInterstitial")) {
			showInterstitial();
		} else if (words[0].contains(".")) {
			mediate(words[0], words[1]);
		} else {
			Object[] args = new Object[words.length - 1];
			for (int i = 1; i < words.length; i++)
				args[i - 1] = words[i].matches("-?\\d+") ? (Object) Integer.valueOf(words[i])
						: words[i].replace("\"", "");
			call(words[0], args);
		}
	}

	/** Prints what mediation receives from a custom event. */
	static class Listener implements CustomEventBannerListener, CustomEventInterstitialListener {
		private void print(String event) {
			System.out.println("mediation " + event);
		}

		/**
		 * Both onAdLoaded overloads print the same line, so the output does not tell a banner load
		 * from an interstitial one.
		 */
		public void onAdLoaded(View view) {
			print("onAdLoaded");
		}

		public void onAdLoaded() {
			print("onAdLoaded");
		}

		public void onAdFailedToLoad(int errorCode) {
			print("onAdFailedToLoad " + errorCode);
		}

		public void onAdClicked() {
			print("onAdClicked");
		}

		public void onAdOpened() {
			print("onAdOpened");
		}

		public void onAdClosed() {
			print("onAdClosed");
		}
	}

	/** The session, read from standard input, on a phone or, with -Dtablet=true, a tablet. */
	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			// Set before the runtime builds its Activity, so that Activity is created with a
			// smallest width of 600dp.
			if (Boolean.getBoolean("tablet"))
				RuntimeEnvironment.setQualifiers("sw600dp");
			AirRuntime runtime = new AirRuntime();
			BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
			for (String line = input.readLine(); line != null; line = input.readLine()) {
				if (!line.trim().isEmpty())
					runtime.perform(line);
			}
		}
	}

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
