package util.random;

import java.util.Random;

/**
 * Delegates to the random supplied by its source.
 */
public final class PerThreadRandom extends DelegatingRandom {

    public final PerThreadRandomSource perThreadRandom;

    public PerThreadRandom() {

        this.perThreadRandom = new PerThreadRandomSource();
    }

    @Override
    public Random getDelegate() {
        // Read from the source on every call rather than cached in this object.
        return perThreadRandom.get();
    }
}
