/*
 * run keeps up to ALPHA queries going on a fixed pool and counts them by polling the completion
 * service. Each query records its outcome in its entry's state and adds the peers it learns to the
 * shared PeerSet. The loop checks cancellation and pending peers again at least every 50 ms, as
 * poll waits no longer.
 */
package routing;

import java.net.ConnectException;
import java.util.List;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import core.DhtKey;
import core.PeerInfo;
import host.Cancellable;

/**
 * The iterative Kademlia walk: queries the heard peers, closest first, at most ALPHA at a time,
 * adds the peers they return, and ends when no peer is pending or the Cancellable says stop.
 * Peers that answer before it stops go to the route table; peers that fail leave it, and the peer
 * store too when they could not be reached (a timeout keeps them there).
 */
final class RouteQuery {
    private static final int ALPHA = 3;

    private RouteQuery() {
    }

    static void run(Router router, Cancellable cancellable, DhtKey target, List<RouteEntry> seeds,
                    Router.RouteLookup queryFn) throws InterruptedException {
        PeerSet peers = new PeerSet();
        peers.addAll(seeds);
        // The pool size equals ALPHA, so a submitted query never waits for a thread.
        ExecutorService executor = Executors.newFixedThreadPool(ALPHA);
        ExecutorCompletionService<Void> done = new ExecutorCompletionService<>(executor);
        int running = 0;
        try {
            while (!cancellable.isCancelled() && !peers.hasNoPendingPeers()) {
                // takeHeardPeers returns every heard peer for a count of zero, so it is asked only
                // while a query slot is free.
                if (running < ALPHA) {
                    // With ALPHA 3 and two queries running, one more peer is asked for.
                    for (RouteEntry entry : peers.takeHeardPeers(ALPHA - running)) {
                        // Marked waiting here, before submission, so its state never reads as
                        // heard while its query runs.
                        entry.setState(PeerState.PeerWaiting);
                        done.submit(() -> query(router, cancellable, target, peers, entry, queryFn), null);
                        running++;
                    }
                }
                if (done.poll(50, TimeUnit.MILLISECONDS) != null) {
                    // Each finished query frees one slot; poll returns null when none finished
                    // within 50 ms.
                    running--;
                }
            }
        } finally {
            // The workers still running are interrupted and awaited, so none reports after the walk.
            executor.shutdownNow();
            // run itself throws InterruptedException when this wait or poll is interrupted.
            executor.awaitTermination(1, TimeUnit.SECONDS);
        }
    }

    private static void query(Router router, Cancellable cancellable, DhtKey target, PeerSet peers,
                              RouteEntry entry, Router.RouteLookup queryFn) {
        try {
            List<PeerInfo> found = queryFn.lookup(cancellable, entry.peerInfo());
            // The new peers are added before the entry stops pending, so the walk cannot end
            // in between.
            for (PeerInfo pi : found) {
                peers.add(RouteEntry.create(pi, target));
            }
            entry.setState(PeerState.PeerQueried);
            // A peer that answers after cancellation stays out of the route table.
            if (!cancellable.isCancelled()) {
                router.addToRouting(entry);
            }
        } catch (InterruptedException e) {
            // An interrupt, as from shutdownNow, marks the peer unreachable but leaves the route
            // table alone.
            entry.setState(PeerState.PeerUnreachable);
        } catch (Throwable t) {
            entry.setState(PeerState.PeerUnreachable);
            // The flag is true only for a ConnectException; timeouts and other failures pass
            // false.
            router.removeFromRouting(entry, t instanceof ConnectException);
        }
    }
}
