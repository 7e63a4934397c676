/*
 * Persistent set contract: addAllPersistent returns a PersistentSet, and builder gives a mutable
 * Set that build turns back into one.
 */
package immutable;

import java.util.Collection;
import java.util.Set;

import kotlin.jvm.internal.markers.KMutableCollection;

import kotlin.jvm.internal.markers.KMutableSet;

public interface PersistentSet<E> extends ImmutableSet<E>, ImmutableCollection<E> {

    public interface PersistentSetBuilder<E> extends Set<E>, Collection<E>, KMutableCollection, KMutableSet {
        PersistentSet<E> build();
    }

    PersistentSet<E> addAllPersistent(Collection<? extends E> collection);

    PersistentSetBuilder<E> builder();
}
