// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

/**
 * Base activity of screens holding a MapView; the stand-in map needs no lifecycle work, so this
 * is a plain Activity.
 */
public class MapActivity extends Activity {
}
