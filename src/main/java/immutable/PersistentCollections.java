/*
 * Helpers that turn any Iterable into a kotlinx persistent list or ordered set. Input already of
 * the wanted immutable type is returned as is, and a matching builder is built instead of copied.
 * Anything else is appended to an empty persistent collection through the addAll helpers. Those
 * helpers choose a bulk addAll for a Collection and a builder, built once, for any other Iterable.
 */
package immutable;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

import kotlinx.collections.immutable.ExtensionsKt;
import kotlinx.collections.immutable.ImmutableList;
import kotlinx.collections.immutable.ImmutableSet;
import kotlinx.collections.immutable.PersistentList;
import kotlinx.collections.immutable.PersistentSet;

public abstract class PersistentCollections {
    public static final PersistentList emptyPersistentList() {
        return ExtensionsKt.persistentListOf();
    }

    public static final PersistentSet emptyPersistentOrderedSet() {
        return ExtensionsKt.persistentSetOf();
    }

    /**
     * A Collection is added in one addAll call. Any other Iterable goes through a
     * builder, which is built once into the result.
     */
    public static final PersistentList addAllToPersistentList(PersistentList persistentList, Iterable elements) {
        PersistentList result;
        if (elements instanceof Collection) {
            result = persistentList.addAll((Collection) elements);
        } else {
            PersistentList.Builder builder = persistentList.builder();
            CollectionsKt.addAll(builder, elements);
            result = builder.build();
        }
        return result;
    }

    /**
     * Same split as the list version; elements already in the set, or repeated in the input, are
     * kept once.
     */
    public static final PersistentSet addAllToPersistentOrderedSet(PersistentSet persistentSet, Iterable elements) {
        PersistentSet result;
        if (elements instanceof Collection) {
            result = persistentSet.addAll((Collection) elements);
        } else {
            PersistentSet.Builder builder = persistentSet.builder();
            CollectionsKt.addAll(builder, elements);
            result = builder.build();
        }
        return result;
    }

    /**
     * An ImmutableList is returned unchanged; anything else, including a mutable List, is
     * converted by toPersistentList.
     */
    public static final ImmutableList asPersistentList(Iterable iterable) {
        ImmutableList immutableList = iterable instanceof ImmutableList ? (ImmutableList) iterable : null;
        return immutableList == null ? toPersistentList(iterable) : immutableList;
    }

    /**
     * Checks run in order: an ImmutableSet is returned as is, then a set builder is built, then
     * anything else is copied.
     */
    public static final ImmutableSet asPersistentOrderedSet(Iterable iterable) {
        ImmutableSet immutableSet = iterable instanceof ImmutableSet ? (ImmutableSet) iterable : null;
        if (immutableSet == null) {
            PersistentSet.Builder persistentSetBuilder = iterable instanceof PersistentSet.Builder ? (PersistentSet.Builder) iterable : null;
            PersistentSet builtSet = persistentSetBuilder != null ? persistentSetBuilder.build() : null;
            // For example, an ArrayList of a, b, a is not a set or builder, so it is added to an
            // empty set and gives a set holding a and b.
            immutableSet = builtSet != null ? builtSet : addAllToPersistentOrderedSet(emptyPersistentOrderedSet(), iterable);
        }
        return immutableSet;
    }

    /**
     * A PersistentList is returned unchanged and a list builder is built. Otherwise elements go
     * into an empty list: a Collection in one addAll, any other Iterable through a builder.
     */
    public static final PersistentList toPersistentList(Iterable iterable) {
        PersistentList persistentList = iterable instanceof PersistentList ? (PersistentList) iterable : null;
        if (persistentList == null) {
            PersistentList.Builder persistentListBuilder = iterable instanceof PersistentList.Builder ? (PersistentList.Builder) iterable : null;
            PersistentList builtList = persistentListBuilder != null ? persistentListBuilder.build() : null;
            persistentList = builtList == null ? addAllToPersistentList(emptyPersistentList(), iterable) : builtList;
        }
        return persistentList;
    }
}
