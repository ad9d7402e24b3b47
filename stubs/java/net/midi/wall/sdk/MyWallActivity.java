/* Stand-in for the MiDi offer-wall SDK (an ad service, not rebuilt): the wall screen shows no offers. */
package net.midi.wall.sdk;

import android.app.Activity;

public class MyWallActivity extends Activity {
}
