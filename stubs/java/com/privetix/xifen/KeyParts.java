/* Stand-in for the points SDK that the tasks of com.privetix.xifen belong to (an offer-wall service, not rebuilt): members the tasks call, no offers, no points. */
package com.privetix.xifen;

/** Key fragments: placeholders of this stand-in, one per index the tasks use. */
class KeyParts {
    static final String validMarker = "ok";
    static final String cachedResultKey = "cached_result";
    static final String[] primary = parts("p", 24);
    static final String[] extra = parts("e", 4);
    static final String[] common = parts("c", 24);

    private static String[] parts(String prefix, int count) {
        String[] parts = new String[count];
        for (int i = 0; i < count; i++) {
            parts[i] = prefix + i;
        }
        return parts;
    }
}
