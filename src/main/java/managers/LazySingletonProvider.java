package managers;

/**
 * Asks its supplier once, on the first get(), and returns that same object from then on.
 */
public final class LazySingletonProvider {
    private final ObjectSupplier supplier;
    private Object instance;

    public LazySingletonProvider(ObjectSupplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (instance == null) {
            instance = supplier.get();
        }
        return instance;
    }
}
