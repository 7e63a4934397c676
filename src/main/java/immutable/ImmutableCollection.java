/*
 * Read-only Collection contract, marked for Kotlin as a mapped collection type.
 */
package immutable;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ImmutableCollection<E> extends Collection<E>, KMappedMarker {
}
