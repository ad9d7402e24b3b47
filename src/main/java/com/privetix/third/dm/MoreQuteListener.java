/*
 * Listener for query results that adds onResponse(QueryResponse) to what BaseListener declares.
 */
package com.privetix.third.dm;

public interface MoreQuteListener extends BaseListener {

	void onResponse(QueryResponse response);

}
