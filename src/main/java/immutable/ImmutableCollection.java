package immutable;

import java.util.Collection;

import markers.ReadOnlyMarker;

/**
 * Read-only Collection marker; adds no methods of its own.
 */
public interface ImmutableCollection<E> extends Collection<E>, ReadOnlyMarker {
}
