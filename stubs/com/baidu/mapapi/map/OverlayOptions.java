/*
 * Stand-in for Baidu's map SDK (not served by any registry): only the members that the app calls,
 * written from its calls. There is no map renderer here: the map keeps what it was last given.
 */
package com.baidu.mapapi.map;

/**
 * Something drawn over the map: see {@link BaiduMap#addOverlay}.
 */
public abstract class OverlayOptions {
}
