/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No route service is called: a search answers the straight route
 * between its two points, on the main thread.
 */
package com.baidu.mapapi.search.core;

/**
 * The outcome of a search.
 */
public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
