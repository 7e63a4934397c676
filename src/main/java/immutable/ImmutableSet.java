package immutable;

import java.util.Set;

import markers.ReadOnlyMarker;

/**
 * Read-only Set marker; adds no methods of its own.
 */
public interface ImmutableSet<E> extends Set<E>, ImmutableCollection<E>, ReadOnlyMarker {
}
