/* Stand-in for the DalreTec H5 game runtime SDK (a game host, not rebuilt): the members the game center calls. The runtime is ready at once; games are not run. */
package com.cyledor.dalretec.tiny;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DalreTecTinyRemoteService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
