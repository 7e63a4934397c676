package datastore.corruption;

import androidx.datastore.core.CorruptionHandler;

/**
 * Corruption handlers
 */
public abstract class BaseCorruptionHandler implements CorruptionHandler {
}
