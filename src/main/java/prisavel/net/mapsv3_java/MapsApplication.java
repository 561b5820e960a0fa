/*
 * Builds the single Room POI database once per process at app start, seeded from the packaged
 * asset, and exposes it through a static getter for code that has no Application reference.
 */
package prisavel.net.mapsv3_java;

import android.app.Application;

import androidx.room.Room;

import prisavel.net.mapsv3_java.poidatabase.PoiDatabase;

/**
 * The application: builds the POI database from the shipped file.
 */
public class MapsApplication extends Application {
    /**
     * Name of the POI database, both in the assets and among the app's databases.
     */
    public static final String POI_DATABASE_NAME = "poi.db";

    /**
     * Null until onCreate runs; every caller of getPoiDatabase shares this one instance.
     */
    private static PoiDatabase poiDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        // Room copies the asset only when no database file exists yet; later starts open the
        // existing file.
        poiDatabase = Room.databaseBuilder(this, PoiDatabase.class, POI_DATABASE_NAME)
                .createFromAsset(POI_DATABASE_NAME)
                .build();
    }

    public static class Companion {
        public static PoiDatabase getPoiDatabase() {
            return poiDatabase;
        }
    }
}
