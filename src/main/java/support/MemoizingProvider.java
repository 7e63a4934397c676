package support;

import providers.ValueProvider;

/**
 * Asks its delegate once, on the first get(), and returns that value from then on.
 */
public final class MemoizingProvider implements ValueProvider {
    private static final Object UNSET = new Object();

    private final ValueProvider delegate;
    private Object value = UNSET;

    private MemoizingProvider(ValueProvider delegate) {
        this.delegate = delegate;
    }

    public static ValueProvider memoize(ValueProvider delegate) {
        return new MemoizingProvider(delegate);
    }

    @Override
    public synchronized Object get() {
        if (value == UNSET) {
            value = delegate.get();
        }
        return value;
    }
}
