package adrt;

import android.content.Context;

/**
 * Stand-in for the AIDE IDE's hook that hands the app's log to that IDE when the app is run from
 * it. The IDE is a host program that is not here, so this does nothing.
 */
public class ADRTLogCatReader {
	
	public static void onContext(Context _context, String _idePackage) {
	}
}
