/*
 * Persistent list contract: addAllPersistent returns a PersistentList, and builder gives a mutable
 * List that build turns back into one. subListOf wraps a source in the read-through SubList view.
 */
package immutable;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.markers.KMutableCollection;

public interface PersistentList<E> extends ImmutableList<E>, ImmutableCollection<E> {

    public interface PersistentListBuilder<E> extends List<E>, Collection<E>, KMutableCollection {
        PersistentList<E> build();
    }

    public static abstract class PersistentListUtils {
        public static <E> ImmutableList<E> subListOf(PersistentList<? extends E> source, int fromIndex, int toIndex) {
            return ImmutableList.SubListFactory.subListOf(source, fromIndex, toIndex);
        }
    }

    PersistentList<E> addAllPersistent(Collection<? extends E> collection);

    PersistentListBuilder<E> builder();
}
