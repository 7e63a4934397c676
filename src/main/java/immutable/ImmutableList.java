/*
 * Read-only list contract, plus a sublist view that reads through to its source by offset instead
 * of copying elements. The view stores only the source, its bounds and its size, and every read
 * shifts the index into the source.
 */
package immutable;

import indexing.IndexChecks;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ImmutableList<E> extends List<E>, ImmutableCollection<E>, KMappedMarker {

    public static abstract class SubListFactory {
        public static <E> ImmutableList<E> subListOf(ImmutableList<? extends E> source, int fromIndex, int toIndex) {
            return new SubList(source, fromIndex, toIndex);
        }
    }

    public static final class SubList<E> extends java.util.AbstractList<E> implements ImmutableList<E> {
        public final int fromIndex;
        public int size;
        public final int toIndex;
        public final ImmutableList<? extends E> source;

        public SubList(ImmutableList<? extends E> source, int fromIndex, int toIndex) {
            this.source = source;
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
            // Bounds are checked against the source size before size is set; a source of 10 with
            // 2..5 gives size 3.
            IndexChecks.checkRange(fromIndex, toIndex, source.size());
            this.size = toIndex - fromIndex;
        }

        @Override
        public ImmutableList<E> subList(int fromIndex, int toIndex) {
            IndexChecks.checkRange(fromIndex, toIndex, this.size);
            // Bounds are relative to this view, so they are checked against its size and then
            // shifted by fromIndex. View 2..5 asked for 1..3 becomes 3..5 on the same source, so
            // views never nest.
            return new SubList(this.source, fromIndex + this.fromIndex, toIndex + this.fromIndex);
        }

        @Override
        public E get(int index) {
            IndexChecks.checkIndex(index, this.size);
            // The index is checked against this view's size, then shifted; get(0) on view 2..5
            // reads source index 2.
            return this.source.get(index + this.fromIndex);
        }

        @Override
        public int size() {
            return this.size;
        }
    }
}
