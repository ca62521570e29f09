// Stand-in for the map SDK's offline-map City (com.amap.mapapi); the app only declares a field of
// this type.
package com.amap.mapapi.offlinemap;

public class City {
}
