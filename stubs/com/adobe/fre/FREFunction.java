// Stand-in for the Adobe AIR runtime (a host program): what the extension's functions implement.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
