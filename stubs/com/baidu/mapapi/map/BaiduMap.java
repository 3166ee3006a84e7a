/*
 * Stand-in for Baidu's map SDK (not served by any registry): only the members that the app calls,
 * written from its calls. There is no map renderer here: the map keeps what it was last given.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map object of a {@link MapView}. It keeps the last centre, zoom, info window and
 * my-location configuration it was given, and the overlays added, so that a test can read them back.
 */
public class BaiduMap {
	/** Taps on the map. */
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/** A tap on a named place; this stand-in never calls it. */
		boolean onMapPoiClick(LatLng point);
	}

	private LatLng center;
	private float zoom = 12f;
	private InfoWindow infoWindow;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMapClickListener onMapClickListener;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null) {
			update.applyTo(this);
		}
	}

	/** Same as {@link #setMapStatus}: there is no animation here. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/**
	 * Returns nothing, unlike the SDK's addOverlay, which returns the Overlay it adds; the options
	 * object itself is kept.
	 */
	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	/** Takes the overlays and the info window off the map. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	/** The overlays added since the last clear, oldest first. */
	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	/** Spelled as the app calls it. */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	/** The last centre set, or null. */
	public LatLng getCenter() {
		return center;
	}

	public float getZoom() {
		return zoom;
	}

	/** The info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MyLocationConfiguration getMyLocationConfiguration() {
		return myLocationConfiguration;
	}

	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	void setCenter(LatLng center) {
		this.center = center;
	}

	void setZoom(float zoom) {
		this.zoom = zoom;
	}
}
