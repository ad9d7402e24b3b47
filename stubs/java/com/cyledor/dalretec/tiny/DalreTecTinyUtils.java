/* Stand-in for the DalreTec H5 game runtime SDK (a game host, not rebuilt): the members the game center calls. The runtime is ready at once; games are not run. */
package com.cyledor.dalretec.tiny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

class DalreTecTinyUtils {
    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static void addShortcut(Activity activity, Intent intent, String name, Bitmap icon) {
    }

    static void restartProcess(Context context, int pid, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
