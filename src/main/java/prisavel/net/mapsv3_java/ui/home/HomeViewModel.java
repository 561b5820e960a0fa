/*
 * Backs the main map screen: it prepares the offline map by copying it from the app assets in the
 * background, and it answers point-of-interest searches limited to a map area. loadMap compares
 * the version code stored in private shared preferences with the build's version code, submits an
 * AssetCopyingTask to the TaskRunner, and reports the outcome through two LiveData values that the
 * screen observes: a status text and a loaded flag. getFixedSearchForBoundingBox classifies the
 * box by how its corner coordinates compare, then by search kind, and returns the matching DAO
 * query from the application-wide POI database as LiveData.
 */
package prisavel.net.mapsv3_java.ui.home;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import prisavel.net.mapsv3_java.AssetCopyingTask;
import prisavel.net.mapsv3_java.BuildConfig;
import prisavel.net.mapsv3_java.Constants;
import prisavel.net.mapsv3_java.MapsApplication;
import prisavel.net.mapsv3_java.TaskRunner;
import prisavel.net.mapsv3_java.poidatabase.Poi;

import java.util.List;

import org.oscim.core.BoundingBox;

/*
view model of the main map screen
*/
public class HomeViewModel extends ViewModel {

    /**
     * Every loadMap call submits one more copy task to this runner, so calling loadMap twice
     * submits two copies.
     */
    TaskRunner taskRunner = new TaskRunner();

    /**
     * Starts as a loading message and is replaced by the exception message when a copy fails;
     * nothing here resets it after a successful load.
     */
    private MutableLiveData<String> mText;
    /**
     * False until a copy task completes; either onComplete callback sets it to true, and nothing
     * here sets it back to false.
     */
    private MutableLiveData<Boolean> isMapLoaded;

    public HomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Loading map...");

        isMapLoaded = new MutableLiveData<>();
        isMapLoaded.setValue(false);
    }

    /**
     * Exposed as read-only LiveData so that only this view model can change the value.
     */
    public LiveData<String> getText() {
        return mText;
    }

    public LiveData<Boolean> getIsMapLoaded() {
        return isMapLoaded;
    }

    /**
     * Copies the map asset from the assets folder, clearing the old map on a new app version
     * @param context : android context
     */
    public void loadMap(Context context) {
        // A missing stored code reads as 0, so on a first install 321 > 0 holds and the clearing
        // branch runs.
        SharedPreferences sharedPref = context.getSharedPreferences(
                Constants.MAIN_SHARED_PREF, Context.MODE_PRIVATE);
        int lastCopiedMapAppVersionCode = sharedPref.getInt(Constants.LAST_MAP_UPDATED_APP_VERSION, 0);
        int currentAppCodeVersion = BuildConfig.VERSION_CODE;
        // A stored code below the build's code takes the copy with true. An equal or higher stored
        // code takes the copy with false, for example stored 321 against build 321, since 321 >
        // 321 is false.
        if (currentAppCodeVersion > lastCopiedMapAppVersionCode) {
            // new app version so the map must be cleared and updated
            taskRunner.executeAsync(new AssetCopyingTask(context, true), new TaskRunner.Callback<Boolean>() {
                // The code is stored only on success, so a failed copy with true is attempted with
                // true again on the next call. The Boolean result is not examined, and apply()
                // writes the preference asynchronously.
                @Override
                public void onComplete(Boolean result) {
                    // update app version
                    sharedPref.edit().putInt(Constants.LAST_MAP_UPDATED_APP_VERSION, currentAppCodeVersion).apply();
                    // LiveData.setValue may only be called on the main thread, so this relies on
                    // TaskRunner delivering its callbacks there.
                    isMapLoaded.setValue(true);
                }

                @Override
                public void onError(Exception e) {
                    // isMapLoaded stays false, and getMessage() can be null, in which case the
                    // status text becomes null.
                    mText.setValue(e.getMessage());
                }
            });
        } else {
            // same app version so no need to clear the map
            taskRunner.executeAsync(new AssetCopyingTask(context, false), new TaskRunner.Callback<Boolean>() {
                // Rewriting the same code is a no-op in the normal case, but when the stored code
                // is higher than the build's, this lowers it to the current code.
                @Override
                public void onComplete(Boolean result) {
                    // update app version
                    sharedPref.edit().putInt(Constants.LAST_MAP_UPDATED_APP_VERSION, currentAppCodeVersion).apply();
                    isMapLoaded.setValue(true);
                }

                @Override
                public void onError(Exception e) {
                    // Same handling as the other branch: only the status text changes.
                    mText.setValue(e.getMessage());
                }
            });
        }
    }

    /**
     * Perform a custom search in the POI database which is limited to a bounding box area.
     * @param amenityQuery      : either an amenity query or a shop POI category
     * @param tourismQuery      : the tourist information query
     * @param bb                : bounding box custom area
     * @param typeOfSearch      : the POI category to search in
     * @return a list of POI entities
     */
    public LiveData<List<Poi>> getFixedSearchForBoundingBox(String amenityQuery, String tourismQuery, BoundingBox bb, PoiType typeOfSearch) {

        // The corners are used exactly as the box reports them; the branches below do not assume
        // that max is at least min.
        double minLat = bb.getMinLatitude();
        double maxLat = bb.getMaxLatitude();

        double minLon = bb.getMinLongitude();
        double maxLon = bb.getMaxLongitude();

        // Case split on the corner order. Both pairs increasing gives the normal box. A longitude
        // pair with max below min is treated as crossing the 180 degree line, and latitude pairs
        // with max below min use the south variants. The arguments are always passed as minLat,
        // maxLat, minLon, maxLon, so each DAO method must read them according to its own branch.
        if (maxLat > minLat && maxLon > minLon) {
            // normal bb
            if (typeOfSearch == PoiType.TOURISM) {
                // The same dispatch repeats in every branch. TOURISM and the final fallback pass
                // both query strings, SHOP passes only amenityQuery, and the three ONLY kinds pass
                // no strings. Any other value, including null, reaches the amenity fallback,
                // because == comparisons on an enum never throw.
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonW(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.SHOP) {
                // tourismQuery is ignored for shop searches.
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWShop(amenityQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.TOURISM_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWTourismOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWHighwayOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.RAILWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWRailwayOnly(minLat, maxLat, minLon, maxLon);
            } else {
                // Fallback for every remaining kind of search, using both query strings.
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWAmenity(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            }
        } else if (maxLat > minLat && maxLon < minLon) {
            // bb crossing 180 degree line going from east to west
            if (typeOfSearch == PoiType.TOURISM) {
                // Reached when latitudes increase but longitudes do not, for example minLon 170
                // and maxLon -170, which describes a box spanning the 180 degree line.
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonE(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.SHOP) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEShop(amenityQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.TOURISM_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonETourismOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEHighwayOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.RAILWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonERailwayOnly(minLat, maxLat, minLon, maxLon);
            } else {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEAmenity(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            }
        } else if (maxLat < minLat && maxLon > minLon) {
            // south bounding box
            if (typeOfSearch == PoiType.TOURISM) {
                // Reached when latitudes are reversed and longitudes increase.
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonW(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.SHOP) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWShop(amenityQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.TOURISM_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWTourismOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWHighwayOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.RAILWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWRailwayOnly(minLat, maxLat, minLon, maxLon);
            } else {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWAmenity(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            }
        } else if (maxLat < minLat && maxLon < minLon) {
            // south bounding box crossing 180 degree line going from east to west
            if (typeOfSearch == PoiType.TOURISM) {
                // Reached when both pairs are reversed, so the DAO variant must handle both the
                // latitude order and the 180 degree crossing.
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonE(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.SHOP) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEShop(amenityQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.TOURISM_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonETourismOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEHighwayOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.RAILWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonERailwayOnly(minLat, maxLat, minLon, maxLon);
            } else {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEAmenity(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            }
        } else {
            // Reached whenever either pair is equal or a coordinate is NaN, since every comparison
            // above is then false. For example, minLat = maxLat = 63.4 gives a zero-height box
            // that the generic queries handle.
            if (typeOfSearch == PoiType.TOURISM) {
                // These generic variants receive the same four bounds in the same order as every
                // other branch.
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBox(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.SHOP) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxShop(amenityQuery, minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.TOURISM_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxTourismOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxHighwayOnly(minLat, maxLat, minLon, maxLon);
            } else if (typeOfSearch == PoiType.RAILWAY_ONLY) {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxRailwayOnly(minLat, maxLat, minLon, maxLon);
            } else {
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxAmenity(amenityQuery, tourismQuery, minLat, maxLat, minLon, maxLon);
            }
        }
    }
}
