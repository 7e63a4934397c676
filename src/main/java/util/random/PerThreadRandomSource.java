package util.random;

import java.util.Random;

/**
 * Gives each thread its own Random, created on that thread's first get().
 */
public final class PerThreadRandomSource extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
