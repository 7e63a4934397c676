/*
 * Property description that exposes its delegate and a getter, both also VoidCallbacks.
 */
package reflect;

import callbacks.VoidCallback;

public interface DelegatedProperty extends PropertyModifiers, VoidCallback {

    public interface DelegatedPropertyGetter extends PropertyGetter, VoidCallback {
    }

    Object getDelegate();

    DelegatedPropertyGetter getGetter();
}
