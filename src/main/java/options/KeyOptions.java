package options;

/**
 * Options passed to a KeyFunction with the item to key. FileKeyFunction reads none of them.
 */
public final class KeyOptions {
}
