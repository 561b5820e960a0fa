/*
 * Robolectric tests of HomeViewModel's map loading and POI search. Loading is checked through the
 * copied file, the version stored in shared preferences, and the text and loaded flag. Searches
 * insert rows straight into the shared Room database and read the first list each LiveData emits.
 * Every wait goes through awaitMainLooper, which sleeps and drains the main looper so that results
 * posted there get delivered.
 */
package prisavel.net.mapsv3_java.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.core.BoundingBox;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import prisavel.net.mapsv3_java.AssetCopyingTask;
import prisavel.net.mapsv3_java.Constants;
import prisavel.net.mapsv3_java.MapsApplication;
import prisavel.net.mapsv3_java.poidatabase.Poi;

@RunWith(RobolectricTestRunner.class)
public class HomeViewModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file in which the tests read and seed the version key that loading checks.
     */
    private final SharedPreferences preferences =
            context.getSharedPreferences(Constants.MAIN_SHARED_PREF, Context.MODE_PRIVATE);
    private final File mapFile = new File(context.getFilesDir(), AssetCopyingTask.MAP_FILE_NAME);
    /**
     * Shared by the failure and search tests; loadMap() builds its own instance on each call.
     */
    private final HomeViewModel viewModel = new HomeViewModel();

    @Test
    public void loadMapCopiesTheMapOnFirstStart() throws Exception {
        loadMap();

        // A fresh load must store 321 under the version key; 0 is only the getInt default for a
        // key never written.
        assertEquals(321, preferences.getInt(Constants.LAST_MAP_UPDATED_APP_VERSION, 0));
        assertArrayEquals(mapAsset(), Files.readAllBytes(mapFile.toPath()));
    }

    @Test
    public void loadMapKeepsTheCopyOfTheSameVersionAndReplacesAnOlderOne() throws Exception {
        // A marker file whose bytes show whether the later loads overwrote it.
        byte[] oldMap = "old map".getBytes(StandardCharsets.UTF_8);
        Files.write(mapFile.toPath(), oldMap);

        // commit() writes synchronously, so the seeded version is in place before loading reads
        // it. At 321 the marker file must survive; at 320 it must be replaced by the asset and the
        // version raised to 321.
        preferences.edit().putInt(Constants.LAST_MAP_UPDATED_APP_VERSION, 321).commit();
        loadMap();
        assertArrayEquals(oldMap, Files.readAllBytes(mapFile.toPath()));

        preferences.edit().putInt(Constants.LAST_MAP_UPDATED_APP_VERSION, 320).commit();
        loadMap();
        assertArrayEquals(mapAsset(), Files.readAllBytes(mapFile.toPath()));
        assertEquals(321, preferences.getInt(Constants.LAST_MAP_UPDATED_APP_VERSION, 0));
    }

    @Test
    public void loadMapShowsTheErrorWhenTheCopyFails() throws Exception {
        // a folder where the map should go makes the copy fail
        assertTrue(new File(mapFile, "blocked").mkdirs());

        // Waits for the text to leave its loading message rather than on the loaded flag, because
        // a failed copy never sets the flag true.
        viewModel.loadMap(context);
        awaitMainLooper(() -> !"Loading map...".equals(viewModel.getText().getValue()));

        assertTrue(viewModel.getText().getValue().contains(AssetCopyingTask.MAP_FILE_NAME));
        assertFalse(viewModel.getIsMapLoaded().getValue());
        // A failed copy must leave the version key unwritten, so the copy is not recorded as done.
        assertEquals(0, preferences.getInt(Constants.LAST_MAP_UPDATED_APP_VERSION, 0));
    }

    @Test
    public void searchFindsTheShippedPlacesInCentralTrondheimOnly() throws Exception {
        // A box around central Trondheim, corners given in the same minLat, minLon, maxLat, maxLon
        // order that searchRailway uses; the expected names come from the rows shipped in the
        // asset database.
        BoundingBox centre = new BoundingBox(63.41, 10.38, 63.44, 10.42);

        assertEquals(Arrays.asList("Trondheim Torg"), search("mall", null, centre, PoiType.SHOP));
        assertEquals(Arrays.asList("Trondheim S"), search(null, null, centre, PoiType.RAILWAY_ONLY));
    }

    @Test
    public void searchFindsEachCategory() throws Exception {
        // Five rows at one point, far from the shipped data, each with a single tag set; columns
        // run id, name, lat, lon, amenity, tourism, shop, highway, railway.
        insert("(101, 'cafe', -30, 150, 'cafe', NULL, NULL, NULL, NULL)",
                "(102, 'museum', -30, 150, NULL, 'museum', NULL, NULL, NULL)",
                "(103, 'bakery', -30, 150, NULL, NULL, 'bakery', NULL, NULL)",
                "(104, 'bus stop', -30, 150, NULL, NULL, NULL, 'bus_stop', NULL)",
                "(105, 'station', -30, 150, NULL, NULL, NULL, NULL, 'halt')");
        BoundingBox box = new BoundingBox(-31.0, 149.0, -29.0, 151.0);

        // AMENITY and TOURISM both return the cafe and the museum, so either type matches a row on
        // its amenity or its tourism column.
        assertEquals(Arrays.asList("cafe", "museum"), search("cafe", "museum", box, PoiType.AMENITY));
        assertEquals(Arrays.asList("cafe", "museum"), search("cafe", "museum", box, PoiType.TOURISM));
        assertEquals(Arrays.asList("bakery"), search("bakery", null, box, PoiType.SHOP));
        // The only-types pass null query texts and still return the row whose tag is set, whatever
        // its value.
        assertEquals(Arrays.asList("museum"), search(null, null, box, PoiType.TOURISM_ONLY));
        assertEquals(Arrays.asList("bus stop"), search(null, null, box, PoiType.HIGHWAY_ONLY));
        assertEquals(Arrays.asList("station"), search(null, null, box, PoiType.RAILWAY_ONLY));
    }

    @Test
    public void searchFindsTheRowsOfEachBoxShape() throws Exception {
        // Railway rows placed around the 180 degree line so each box shape gives a different
        // answer; 'south' at lat -20 lies outside every box.
        insert("(201, 'east of 180', -17, 179.5, NULL, NULL, NULL, NULL, 'halt')",
                "(202, 'west of 180', -17, -179.5, NULL, NULL, NULL, NULL, 'halt')",
                "(203, 'far west', -17, 170, NULL, NULL, NULL, NULL, 'halt')",
                "(204, 'south', -20, 179.5, NULL, NULL, NULL, NULL, 'halt')");

        // Lon 179 to 179.9 keeps only 179.5. With maxLon -179 the box crosses 180 and also keeps
        // -179.5 but not 170, whichever way the latitudes are ordered. The zero-height box at lat
        // -17 spanning -180 to 180 keeps all three rows at -17.
        assertEquals(Arrays.asList("east of 180"), searchRailway(-18, 179, -16, 179.9));
        // crossing the 180 degree line
        assertEquals(Arrays.asList("east of 180", "west of 180"), searchRailway(-18, 179, -16, -179));
        // latitudes reversed
        assertEquals(Arrays.asList("east of 180"), searchRailway(-16, 179, -18, 179.9));
        // both
        assertEquals(Arrays.asList("east of 180", "west of 180"), searchRailway(-16, 179, -18, -179));
        // zero height
        assertEquals(Arrays.asList("east of 180", "far west", "west of 180"), searchRailway(-17, -180, -17, 180));
    }

    /** Loads the map with a new view model and waits until it reports the map loaded. */
    private void loadMap() throws InterruptedException {
        // A new view model per call, so each load starts from fresh state rather than reusing the
        // field's instance.
        HomeViewModel model = new HomeViewModel();
        model.loadMap(context);
        awaitMainLooper(() -> model.getIsMapLoaded().getValue());
    }

    private byte[] mapAsset() throws Exception {
        try (InputStream in = context.getAssets().open(AssetCopyingTask.MAP_FILE_NAME)) {
            return in.readAllBytes();
        }
    }

    /**
     * Raw SQL through Room's open helper bypasses the DAO, so the values are positional in the poi
     * table's column order.
     */
    private static void insert(String... rows) {
        MapsApplication.Companion.getPoiDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO poi VALUES " + String.join(", ", rows));
    }

    private List<String> searchRailway(double minLat, double minLon, double maxLat, double maxLon) throws InterruptedException {
        return search(null, null, new BoundingBox(minLat, minLon, maxLat, maxLon), PoiType.RAILWAY_ONLY);
    }

    /**
     * Collects every emission but returns only the first; names are sorted because the queries
     * have no ORDER BY.
     */
    private List<String> search(String amenityQuery, String tourismQuery, BoundingBox bb, PoiType type) throws InterruptedException {
        LiveData<List<Poi>> result = viewModel.getFixedSearchForBoundingBox(amenityQuery, tourismQuery, bb, type);
        List<List<Poi>> values = new ArrayList<>();
        // observeForever needs no lifecycle owner, and LiveData delivers values on the main
        // thread, which awaitMainLooper drains.
        result.observeForever(values::add);
        awaitMainLooper(() -> !values.isEmpty());
        return values.get(0).stream().map(poi -> poi.name).sorted().collect(Collectors.toList());
    }

    private static void awaitMainLooper(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms (about 10 s); each sleep lets background threads run and each
        // idle runs whatever they posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecks after the loop, so a timeout fails here with a message instead of at a later
        // assertion.
        assertTrue("timed out", done.getAsBoolean());
    }
}
