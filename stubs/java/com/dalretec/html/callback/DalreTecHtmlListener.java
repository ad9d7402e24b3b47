/* Stand-in for the callbacks of the DalreTec H5 game-center SDK (a game host, not rebuilt): the methods its game center calls. */
package com.dalretec.html.callback;

public interface DalreTecHtmlListener {
    void onExitWebView();

    void onRunGame(String url, String orientation);

    void onSwitchConectEnvironment(String environment, String url);

    String onGetGameInfo();
}
