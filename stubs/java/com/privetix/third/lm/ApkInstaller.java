/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

class ApkInstaller {
    static String getString(String language, String key) {
        return key;
    }

    static void install(File apk, Context context) throws FileNotFoundException {
        if (!apk.exists()) {
            throw new FileNotFoundException(apk.getPath());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
