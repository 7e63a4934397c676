package components;

/**
 * Marks a generated DI component.
 */
public interface InjectableMarker {
}
