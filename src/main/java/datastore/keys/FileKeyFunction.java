/*
 * Turns an item, cast to File, into a string key built from its path.
 */
package datastore.keys;

import options.KeyOptions;

import java.io.File;

public final class FileKeyFunction implements KeyFunction {
    public final boolean includeModified;

    public FileKeyFunction(boolean includeModified) {
        this.includeModified = includeModified;
    }

    @Override
    public String keyOf(Object item, KeyOptions dataStore) {
        File f = (File) item;
        return fileKey(f, dataStore);
    }

    public String fileKey(File f, KeyOptions dataStore) {
        // For example, data/a.txt modified at 1000 gives data/a.txt:1000; a missing file reports
        // 0, which gives data/a.txt:0.
        return includeModified
                ? f.getPath() + ":" + f.lastModified()
                : f.getPath();
    }
}
