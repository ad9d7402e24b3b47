/* Stand-in for the DalreTec H5 game runtime SDK (a game host, not rebuilt): the members the game center calls. The runtime is ready at once; games are not run. */
package com.cyledor.dalretec.tiny.callback;

public interface OnDalreTecSDKDownloadListener {
    void onSuccess(String message);

    void onStart(String message);

    void onProgress(int currentSize, int totalSize);

    void onFailed(String message);

    void onCancel();
}
