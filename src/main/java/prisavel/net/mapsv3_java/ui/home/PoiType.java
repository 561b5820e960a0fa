/*
 * The six categories a bounding box search can be asked for, one value each.
 */
package prisavel.net.mapsv3_java.ui.home;

/**
 * The POI category that a bounding box search looks in.
 */
public enum PoiType {
    AMENITY, TOURISM, SHOP, TOURISM_ONLY, HIGHWAY_ONLY, RAILWAY_ONLY
}
