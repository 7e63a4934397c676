package components;

/**
 * Holds a DI component and hands it out.
 */
public interface GeneratedComponentHolder {
    Object getComponent();
}
