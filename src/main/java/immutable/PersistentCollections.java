package immutable;

import java.util.Collection;

import kotlin.collections.o_2;

import kotlinx.collections.immutable.implementations.immutableList.k_2;
import kotlinx.collections.immutable.implementations.persistentOrderedSet.PersistentOrderedSet;

public abstract class PersistentCollections {
    public static final PersistentList emptyPersistentList() {
        return k_2.b();
    }

    public static final PersistentSet emptyPersistentOrderedSet() {
        return PersistentOrderedSet.q.a();
    }

    /**
     * A Collection is added in one addAllPersistent call. Any other Iterable goes through a
     * builder, which is built once into the result.
     */
    public static final PersistentList addAllToPersistentList(PersistentList persistentList, Iterable elements) {
        PersistentList result;
        if (elements instanceof Collection) {
            result = persistentList.addAllPersistent((Collection) elements);
        } else {
            PersistentList.PersistentListBuilder builder = persistentList.builder();
            o_2.y(builder, elements);
            result = builder.build();
        }
        return result;
    }

    /**
     * Same split as the list version: a Collection is added directly, and any other Iterable goes
     * through a set builder.
     */
    public static final PersistentSet addAllToPersistentOrderedSet(PersistentSet persistentSet, Iterable elements) {
        PersistentSet result;
        if (elements instanceof Collection) {
            result = persistentSet.addAllPersistent((Collection) elements);
        } else {
            PersistentSet.PersistentSetBuilder builder = persistentSet.builder();
            o_2.y(builder, elements);
            result = builder.build();
        }
        return result;
    }

    /**
     * Any ImmutableList is returned itself without copying, even one that is not persistent;
     * everything else is converted.
     */
    public static final ImmutableList asPersistentList(Iterable iterable) {
        ImmutableList immutableList = iterable instanceof ImmutableList ? (ImmutableList) iterable : null;
        return immutableList == null ? toPersistentList(iterable) : immutableList;
    }

    /**
     * Checks run in order: an ImmutableSet is returned as is, a set builder is built, and anything
     * else is added to an empty ordered set, so duplicates collapse.
     */
    public static final ImmutableSet asPersistentOrderedSet(Iterable iterable) {
        ImmutableSet immutableSet = iterable instanceof ImmutableSet ? (ImmutableSet) iterable : null;
        if (immutableSet == null) {
            PersistentSet.PersistentSetBuilder persistentSetBuilder = iterable instanceof PersistentSet.PersistentSetBuilder ? (PersistentSet.PersistentSetBuilder) iterable : null;
            PersistentSet builtSet = persistentSetBuilder != null ? persistentSetBuilder.build() : null;
            immutableSet = builtSet != null ? builtSet : addAllToPersistentOrderedSet(emptyPersistentOrderedSet(), iterable);
        }
        return immutableSet;
    }

    /**
     * Only a PersistentList is returned as is. A non-persistent ImmutableList is copied, and a
     * list builder yields its build() result.
     */
    public static final PersistentList toPersistentList(Iterable iterable) {
        PersistentList persistentList = iterable instanceof PersistentList ? (PersistentList) iterable : null;
        if (persistentList == null) {
            PersistentList.PersistentListBuilder persistentListBuilder = iterable instanceof PersistentList.PersistentListBuilder ? (PersistentList.PersistentListBuilder) iterable : null;
            PersistentList builtList = persistentListBuilder != null ? persistentListBuilder.build() : null;
            persistentList = builtList == null ? addAllToPersistentList(emptyPersistentList(), iterable) : builtList;
        }
        return persistentList;
    }
}
