/* Stand-in for the points SDK that the tasks of com.privetix.xifen belong to (an offer-wall service, not rebuilt): members the tasks call, no offers, no points. */
package com.privetix.xifen;

class StringUtil {
    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
