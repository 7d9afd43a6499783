/*
 * HashSet in which duplicate addresses are judged by Multiaddr equals and hashCode.
 */
package elnedor;

import java.util.HashSet;

public final class MultiaddrSet extends HashSet<Multiaddr> {
}
