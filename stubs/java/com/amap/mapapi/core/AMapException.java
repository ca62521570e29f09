// Stand-in for the map SDK's AMapException (com.amap.mapapi): the error of a failed map service
// call.
package com.amap.mapapi.core;

public class AMapException extends Exception {

	private static final long serialVersionUID = 1L;

	public AMapException(String message) {
		super(message);
	}
}
