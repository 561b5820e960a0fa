/*
 * Copies the bundled map asset into the app's files directory as a Callable, so it can run on a
 * background executor. call() copies only when replacement is requested or no file exists yet, and
 * it streams the bytes in fixed chunks rather than loading the whole map into memory.
 */
package prisavel.net.mapsv3_java;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Copies the offline map out of the assets into the app's files dir.
 */
public class AssetCopyingTask implements Callable<Boolean> {
    /**
     * Name of the map file, both in the assets and in the files dir.
     */
    public static final String MAP_FILE_NAME = "trondheim.map";

    private final Context context;
    private final boolean clearOldMap;

    /**
     * @param context     : android context
     * @param clearOldMap : true replaces an existing copy, false keeps it
     */
    public AssetCopyingTask(Context context, boolean clearOldMap) {
        this.context = context;
        this.clearOldMap = clearOldMap;
    }

    @Override
    public Boolean call() throws IOException {
        File mapFile = new File(context.getFilesDir(), MAP_FILE_NAME);
        // An existing file is kept untouched when clearOldMap is false, whatever its contents.
        if (clearOldMap || !mapFile.exists()) {
            try (InputStream in = context.getAssets().open(MAP_FILE_NAME);
                 OutputStream out = new FileOutputStream(mapFile)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 only at end of stream. Writing just the first read bytes keeps a
                // short final chunk from adding leftover buffer bytes.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        // Always true: a failed open, read or write throws IOException rather than returning
        // false, so callers get failures only through the exception.
        return true;
    }
}
