/*
 * RouteQuery moves an entry from heard to waiting, then to queried or unreachable.
 */
package routing;

/**
 * Where a peer stands in one lookup: heard of, being queried, answered, or failed.
 */
public enum PeerState {
    PeerHeard,
    PeerWaiting,
    PeerQueried,
    PeerUnreachable
}
