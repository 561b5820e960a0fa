package prisavel.net.mapsv3_java;

/**
 * No object class for Constants used throughout the application.
 */
public class Constants {
    /**
     * Name of the private preferences file that holds LAST_MAP_UPDATED_APP_VERSION.
     */
    public static final String MAIN_SHARED_PREF = "net.prisavel.trondheim_norway.offline.navigation_KEY";

    /*
    Key for the app version code with which the map was last copied from the assets.
    */
    public static final String LAST_MAP_UPDATED_APP_VERSION = "LAST_MAP_UPDATED_APP_VERSION";
}
