/*
 * Room query interface for bounding-box searches of table poi, each returning LiveData that Room
 * runs off the main thread and re-emits when the table changes. Every query concatenates SELECT,
 * one category clause and one box clause. There are four box shapes: plain, across the 180 degree
 * line, reversed latitudes, and both. The caller must pick the shape that matches how its corners
 * compare, because a wrong shape returns nothing or far too much. There is no ORDER BY, so row
 * order is unspecified.
 */
package prisavel.net.mapsv3_java.poidatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * Bounding box searches of the points of interest, one per box shape and POI category.
 */
@Dao
public interface PoiDao {
    /**
     * The category clauses bind :amenityQuery and :tourismQuery with SQL '=', which never matches
     * a null argument. Passing null for one leaves that half of the OR empty, e.g. amenity 'cafe'
     * with a null tourism query finds only amenity rows.
     */
    String SELECT = "SELECT * FROM poi WHERE ";

    // the POI categories
    String AMENITY_OR_TOURISM = "(amenity = :amenityQuery OR tourism = :tourismQuery)";
    /**
     * The shop text is bound through :amenityQuery, so the Shop methods take it as their
     * amenityQuery argument.
     */
    String SHOP = "shop = :amenityQuery";
    /**
     * This and the next two filters take no category argument: any row whose tag is present
     * matches, whatever its value.
     */
    String TOURISM_ONLY = "tourism IS NOT NULL";
    String HIGHWAY_ONLY = "highway IS NOT NULL";
    String RAILWAY_ONLY = "railway IS NOT NULL";

    // the box shapes
    String BOX = " AND lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon";
    // the box crosses the 180 degree line
    String BOX_ACROSS_180 = " AND lat BETWEEN :minLat AND :maxLat AND (lon >= :minLon OR lon <= :maxLon)";
    // the latitudes are reversed
    String BOX_SOUTH = " AND lat BETWEEN :maxLat AND :minLat AND lon BETWEEN :minLon AND :maxLon";
    /**
     * Combines both special cases. BETWEEN :maxLat AND :minLat is empty unless minLat >= maxLat.
     * The longitude OR keeps lon >= minLon or lon <= maxLon, so minLon 179 with maxLon -179 keeps
     * 179.5 and -179.5 but not 170.
     */
    String BOX_SOUTH_ACROSS_180 = " AND lat BETWEEN :maxLat AND :minLat AND (lon >= :minLon OR lon <= :maxLon)";

    /**
     * Plain box, inclusive at both ends, so minLat = maxLat = -17 still matches a row at lat -17.
     * If minLat > maxLat or minLon > maxLon the range is empty and the list is empty.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonW(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + SHOP + BOX)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWShop(String amenityQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + TOURISM_ONLY + BOX)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWTourismOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + HIGHWAY_ONLY + BOX)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWHighwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + RAILWAY_ONLY + BOX)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWRailwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    /**
     * Runs exactly the same SQL as the first method.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWAmenity(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    /**
     * Across-180 shape: when minLon <= maxLon the OR holds for every longitude, so the whole
     * latitude band matches.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonE(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + SHOP + BOX_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEShop(String amenityQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + TOURISM_ONLY + BOX_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonETourismOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + HIGHWAY_ONLY + BOX_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEHighwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + RAILWAY_ONLY + BOX_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonERailwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    /**
     * Same SQL as the across-180 method above.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEAmenity(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    /**
     * Reversed-latitude shape: matches only when minLat >= maxLat, e.g. minLat -16 and maxLat -18
     * keep lat -17; normally ordered latitudes give an empty list unless they are equal.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX_SOUTH)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonW(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + SHOP + BOX_SOUTH)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWShop(String amenityQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + TOURISM_ONLY + BOX_SOUTH)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWTourismOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + HIGHWAY_ONLY + BOX_SOUTH)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWHighwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + RAILWAY_ONLY + BOX_SOUTH)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWRailwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    /**
     * Same SQL as the reversed-latitude method above.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX_SOUTH)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWAmenity(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + AMENITY_OR_TOURISM + BOX_SOUTH_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonE(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + SHOP + BOX_SOUTH_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEShop(String amenityQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + TOURISM_ONLY + BOX_SOUTH_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonETourismOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + HIGHWAY_ONLY + BOX_SOUTH_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEHighwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + RAILWAY_ONLY + BOX_SOUTH_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonERailwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    /**
     * Same SQL as the first reversed-and-across-180 method.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX_SOUTH_ACROSS_180)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEAmenity(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    /**
     * The BoundingBox group runs the plain-box SQL again; this method matches the first method
     * exactly.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX)
    LiveData<List<Poi>> getFixedSearchForBoundingBox(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + SHOP + BOX)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxShop(String amenityQuery, double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + TOURISM_ONLY + BOX)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxTourismOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + HIGHWAY_ONLY + BOX)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxHighwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    @Query(SELECT + RAILWAY_ONLY + BOX)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxRailwayOnly(double minLat, double maxLat, double minLon, double maxLon);

    /**
     * Same SQL as getFixedSearchForBoundingBox and the plain amenity methods.
     */
    @Query(SELECT + AMENITY_OR_TOURISM + BOX)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxAmenity(String amenityQuery, String tourismQuery, double minLat, double maxLat, double minLon, double maxLon);
}
