/*
 * Handles a DataStore corruption by throwing the CorruptionException itself, so the read fails
 * instead of recovering.
 */
package datastore.corruption;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

public final class RethrowingCorruptionHandler implements CorruptionHandler {

    @Override
    public Object handleCorruption(CorruptionException ex, Continuation continuation) {
        // handleCorruption never returns normally; the throw keyword only satisfies the compiler,
        // since rethrow throws first.
        throw RethrowingCorruptionHandler.<RuntimeException>rethrow(ex);
    }

    // Throws the checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
