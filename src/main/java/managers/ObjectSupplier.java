package managers;

/**
 * Supplies an object, such as a newly built component.
 */
public interface ObjectSupplier {
    Object get();
}
