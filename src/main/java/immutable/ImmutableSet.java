/*
 * Read-only Set contract, marked for Kotlin as a mapped collection type.
 */
package immutable;

import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ImmutableSet<E> extends Set<E>, ImmutableCollection<E>, KMappedMarker {
}
