// Stand-in for the Adobe AIR runtime (a host program): an ActionScript value handed to a function.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	/** Throws ClassCastException when the object holds an int. */
	public String getAsString() {
		return (String) value;
	}

	/** Throws ClassCastException when the object holds a string. */
	public int getAsInt() {
		return (Integer) value;
	}
}
