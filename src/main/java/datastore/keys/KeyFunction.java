/*
 * Maps an item plus key options to a string key.
 */
package datastore.keys;

import options.KeyOptions;

public interface KeyFunction {

    String keyOf(Object item, KeyOptions dataStore);
}
