/* Stand-in for the points SDK that the tasks of com.privetix.xifen belong to (an offer-wall service, not rebuilt): members the tasks call, no offers, no points. */
package com.privetix.xifen;

class Urls {
    static String baseUrl() {
        return "";
    }

    static String connectPath() {
        return "";
    }

    static String updatePointsPath() {
        return "";
    }

    static String queryPointsPath() {
        return "";
    }

    static void resetHost() {
    }
}
