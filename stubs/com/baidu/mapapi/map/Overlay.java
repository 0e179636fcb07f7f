// Stand-in for the Baidu map SDK's overlay: one thing kept on a BaiduMap, created by addOverlay
// from its OverlayOptions (see Marker and Polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
