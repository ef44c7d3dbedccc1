/* A plain stand-in for a forward geocoding result; the stand-in geocoder only reverses. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
