package immutable;

import java.util.Collection;
import java.util.Set;

import markers.MutableCollectionMarker;

import markers.MutableSetMarker;

/**
 * Set counterpart of PersistentList: bulk add and builder both yield sets.
 */
public interface PersistentSet<E> extends ImmutableSet<E>, ImmutableCollection<E> {

    /**
     * Mutable form of the set; build() turns it back into a PersistentSet.
     */
    public interface PersistentSetBuilder<E> extends Set<E>, Collection<E>, MutableCollectionMarker, MutableSetMarker {
        PersistentSet<E> build();
    }

    PersistentSet<E> addAllPersistent(Collection<? extends E> collection);

    PersistentSetBuilder<E> builder();
}
