/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

public interface BaseListener {
}
