// Stand-in for the Adobe AIR runtime (a host program): what the runtime creates to start an
// extension.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
