/*
 * Adds a setter, typed as SetterFunction and BinaryCallback, to a receiver-based delegated
 * property.
 */
package reflect;

import callbacks.BinaryCallback;

public interface PropertyDescriptor extends JavaDelegatedProperty, PropertyModifiers {

    public interface PropertySetter extends SetterFunction, BinaryCallback {
    }

    PropertySetter getSetter();
}
