/* Stand-in for the DalreTec H5 game runtime SDK (a game host, not rebuilt): the members the game center calls. The runtime is ready at once; games are not run. */
package com.cyledor.dalretec.tiny;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

class DalreTecTinySettings {
    static boolean showGameBackButton;
    static boolean autoAddShortcut;
    static boolean networkStatusPrompt;
    static boolean networkStatusPromptForResOnly;
    static boolean resourceAutoDownloadInMobileNetwork;
    static final Map<String, Boolean> loadingBgShow = new HashMap<String, Boolean>();
    static final Map<String, String> loadingMusic = new HashMap<String, String>();
    static boolean gameExitActivity;

    static void setShowGameBackButtonEnabled(boolean enabled) {
        showGameBackButton = enabled;
    }

    static void setAutoAddShortcutEnabled(boolean enabled) {
        autoAddShortcut = enabled;
    }

    static void setNetworkStatusPromptEnabled(boolean enabled) {
        networkStatusPrompt = enabled;
    }

    static void setNetworkStatusPromptForResOnly(boolean enabled) {
        networkStatusPromptForResOnly = enabled;
    }

    static void setResourceAutoDownloadInMobileNetwork(boolean enabled) {
        resourceAutoDownloadInMobileNetwork = enabled;
    }

    static void setLoadingBgShowEnabled(String game, boolean enabled) {
        loadingBgShow.put(game, enabled);
    }

    static void setLoadingMusicPlayEnabled(String game, boolean enabled, String music) {
        loadingMusic.put(game, enabled ? music : null);
    }

    static void setGameExitActivity(boolean enabled, String gameKey, Bundle extras) {
        gameExitActivity = enabled;
    }
}
