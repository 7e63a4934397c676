/*
 * Property whose delegate is fetched for a given receiver, with a getter that is a UnaryCallback.
 */
package reflect;

import callbacks.UnaryCallback;

public interface JavaDelegatedProperty extends PropertyModifiers, UnaryCallback {

    public interface JavaDelegatedPropertyGetter extends PropertyGetter, UnaryCallback {
    }

    Object getDelegate(Object thiz);

    JavaDelegatedPropertyGetter getGetter();
}
