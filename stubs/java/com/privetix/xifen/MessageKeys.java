/* Stand-in for the points SDK that the tasks of com.privetix.xifen belong to (an offer-wall service, not rebuilt): members the tasks call, no offers, no points. */
package com.privetix.xifen;

class MessageKeys {
    static final String CHANGE_POINTS_FAILED = "change_points_failed";
    static final String GET_POINTS_FAILED = "get_points_failed";
}
