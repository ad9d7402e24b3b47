/* Stand-in for the lm ad SDK (an ad service, not rebuilt): the kinds of ad view. */
package com.privetix.third.lm;

public enum AT {
    WALL
}
