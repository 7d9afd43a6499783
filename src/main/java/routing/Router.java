package routing;

import records.RecordValidator;

import logging.Logger;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import elnedor.Cid;
import core.DhtKey;
import elnedor.Multiaddr;
import elnedor.PeerId;
import core.PeerInfo;

import proto.DhtMessage;

import host.Cancellable;
import core.ConnectResult;
import host.DhtRecord;
import core.DialOptions;
import host.Host;
import host.HostContext;
import host.Routing;

/**
 * DHT router that walks the route table towards a key and reports the
 * peers, provider addresses and records it meets on the way.
 */
public class Router implements Routing, AutoCloseable {
    private static final String logTag = "Router";

    /**
     * Only serializes refreshRoutes; lookups never take it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    public final RouteTable routeTable = new RouteTable();
    private final AtomicBoolean closed = new AtomicBoolean(false);
    public final HostContext context;


    public Router(HostContext context) {
        this.context = context;
    }

    /**
     * Fills an empty route table with the bootstrap peers and with stored
     * peers whose address supports the current IP version.
     */
    void refreshRoutes() {

        // Checked before taking the lock, so a filled table skips locking; two callers that both
        // saw it empty fill in turn, and offer rejects peers already present.
        if (this.routeTable.isEmpty()) {
            // grab the lock while filling the route table
            this.lock.lock();

            try {
                for (PeerInfo pi : this.context.bootstrapPeers()) {
                    this.routeTable.offer(pi);
                }

                // 200 matches the route table's capacity.
                List<PeerInfo> newRoutes = this.context.peerStore().loadPeers(200);

                for (PeerInfo pi : newRoutes) {
                    // Stored peers are marked replaceable so offer and removeRoute may drop them
                    // later; bootstrap peers keep their own flag.
                    pi.setReplaceable(true);
                    // Stored peers whose address lacks the current IP version are left out.
                    if (pi.address().supports(this.context.addressBook().ipVersion().get())) {
                        this.routeTable.offer(pi);
                    }
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

    private static void forwardNew(Set<Multiaddr> seenAddrs,
                                   Consumer<Multiaddr> callback,
                                   List<PeerInfo> queried) {
        for (PeerInfo pi : queried) {
            // Set.add is false for an address already seen, so each address reaches the callback
            // once per lookup.
            if (seenAddrs.add(pi.address())) {
                // report every address only once
                callback.accept(pi.address());
            }
        }
    }

    /**
     * Ends the lookup on cancellation or once close has run.
     */
    private boolean isLookupStopped(Cancellable cancellable) {
        return cancellable.isCancelled() || isClosed();
    }

    /**
     * Runs a lookup towards {@code targetDigest}, sending {@code req} to each
     * queried peer.
     *
     * @param cancellable  cancels the lookup
     * @param targetDigest routing key the lookup converges on
     * @param req          request sent to every queried peer
     * @param onStep       called with the closer peers of each response
     */
    private void runQuery(Cancellable cancellable,
                          DhtKey targetDigest,
                          DhtMessage req,
                          Consumer<List<PeerInfo>> onStep) throws InterruptedException {
        // Each queried peer is sent req; the closer peers it returns go to onStep and are returned
        // as the next hops.
        dispatch(cancellable, targetDigest,
                (nested, routeInfo) ->
                        collectAndNotify(req, onStep, nested, routeInfo));
    }

    /**
     * Dials the peer, sends the request and returns the response.
     */
    private DhtMessage connect(Cancellable cancellable,
                               PeerInfo routeInfo,
                               DhtMessage req) throws InterruptedException, ConnectException, TimeoutException {


        // Checked before dialing and again after, so a cancelled lookup neither dials nor sends.
        if (cancellable.isCancelled()) {
            throw new InterruptedException();
        }

        ConnectResult cr;
        try {
            cr = this.context.dial(routeInfo.address(),
                    DialOptions.defaults());


            if (cancellable.isCancelled()) {
                throw new InterruptedException();
            }
            return request(cr, routeInfo, req);
        } catch (ExecutionException e) {
            // Dial and response failures become a ConnectException carrying only the exception's
            // class name; the cause is not kept. TimeoutException passes through unchanged.
            throw new ConnectException(e.getClass().getSimpleName());
        }

    }

    private List<PeerInfo> collectAndNotify(DhtMessage req,
                                            Consumer<List<PeerInfo>> onStep,
                                            Cancellable nested,
                                            PeerInfo routeInfo)
            throws InterruptedException, ConnectException, TimeoutException {

        DhtMessage resp = connect(nested, routeInfo, req);


        List<PeerInfo> pds = closerPeers(resp);

        // ---- Notify caller with the closer peers ----
        onStep.accept(pds);

        return pds;
    }

    private List<PeerInfo> closerPeers(DhtMessage resp) {
        List<PeerInfo> peers = new ArrayList<>();
        // Entries without a usable address are skipped; a PeerInfo that cannot be built is logged
        // and skipped, so one bad entry does not fail the step.
        for (DhtMessage.Peer pi : resp.getCloserPeersList()) {
            PeerId id = PeerId.fromBytes(pi.getId().toByteArray());
            Multiaddr ma = context.addressBook().bestAddress(id, pi.getAddrsList());
            if (ma != null) {
                try {
                    peers.add(PeerInfo.create(ma));
                } catch (Throwable e) {
                    Logger.error(logTag, e);
                }
            }
        }
        return peers;
    }

    private List<PeerInfo> queryWithKey(
            DhtMessage req,
            PeerId target,
            Set<Multiaddr> seenAddrs,
            Consumer<Multiaddr> callback,
            Cancellable nested,
            PeerInfo routeInfo
    )
            throws InterruptedException, ConnectException,
            TimeoutException {
        DhtMessage resp = connect(nested, routeInfo, req);

        List<PeerInfo> pds = new ArrayList<>();
        for (DhtMessage.Peer entry : resp.getCloserPeersList()) {
            PeerId other = PeerId.fromBytes(entry.getId().toByteArray());
            // The target's own entry is reported as addresses, each once per lookup, and is never
            // returned as a next hop.
            if (Objects.equals(other, target)) {
                var addrs = context.addressBook().addresses(other, entry.getAddrsList());


                for (Multiaddr addr : addrs) {
                    if (seenAddrs.add(addr)) {
                        callback.accept(addr);
                    }
                }
            } else {
                // Other peers become next hops through their best address only.
                Multiaddr ma = context.addressBook().bestAddress(other, entry.getAddrsList());
                if (ma != null) {
                    try {
                        pds.add(PeerInfo.create(ma));
                    } catch (Throwable e) {
                        Logger.error(logTag, e);
                    }
                }
            }
        }
        return pds;
    }


    /**
     * Streams the addresses of the peer {@code peerId}, as reported
     * by the peers met on a lookup towards it.
     *
     * @param callback       called for every new address
     * @param cancellable    cancels the lookup
     * @param peerId         the peer whose addresses are looked up
     */
    @Override
    public void findPeer(Cancellable cancellable,
                         Consumer<Multiaddr> callback,
                         PeerId peerId) {
        // Never throws: cancellation ends quietly and other failures are logged.
        try {
            Cancellable stopToken = () -> isFetchStopped(cancellable);
            this.refreshRoutes();

            // The same bytes feed both the request and the routing key.
            byte[] key = peerId.toBytes();


            DhtMessage req = DhtProtocol.findNode(key);
            DhtKey targetKey = DhtKey.fromBytes(key);

            // Track emitted multiaddrs to avoid re-emitting duplicates
            Set<Multiaddr> seenAddrs = ConcurrentHashMap.newKeySet();

            dispatch(
                    stopToken,
                    targetKey,
                    (nested, routeInfo) -> queryWithKey(req, peerId, seenAddrs, callback, nested, routeInfo)
            );
        } catch (InterruptedException e) {
            // ignore.
        } catch (Throwable t) {
            Logger.error(logTag, t);
        }
    }

    private boolean isFetchStopped(Cancellable cancellable) {
        return cancellable.isCancelled() || isClosed();
    }

    private void requestAndNotify(Cancellable cancellable,
                                  PeerInfo routeInfo,
                                  DhtMessage req,
                                  Consumer<Multiaddr> callback) {
        // Every failure for this peer is swallowed; other peers are unaffected.
        try {

            if (cancellable.isCancelled()) {
                throw new InterruptedException();
            }

            // Only a response within 15 seconds leads to the callback, which gets the connection's
            // remote address rather than routeInfo's.
            ConnectResult cr = this.context.dial(routeInfo.address(), DialOptions.defaults());

            if (cancellable.isCancelled()) {
                throw new InterruptedException();
            }

            send(cr, req);


            callback.accept(cr.remoteAddress());
        } catch (Throwable t) {
            // ignore
        }
    }

    private void requestParallel(Set<Multiaddr> seenPeers, Cancellable cancellable, DhtMessage req, Consumer<Multiaddr> callback, List<PeerInfo> queried) {
        // A new pool per step, sized to the processor count and shut down before returning.
        ExecutorService e = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        for (PeerInfo pi : queried) {
            Multiaddr p = pi.address();
            // Addresses already announced to in this lookup are not submitted again.
            if (seenPeers.add(p)) {
                e.execute(() -> requestAndNotify(cancellable, pi, req, callback));
            }
        }
        e.shutdown();
        try {
            // Blocks the step for up to cancellable.timeout() seconds; tasks still running then are
            // interrupted by shutdownNow.
            if (!e.awaitTermination(cancellable.timeout(), TimeUnit.SECONDS)) {
                e.shutdownNow();
            }
        } catch (Throwable ex) {
            // ignore
        }
    }


    /**
     * Announces {@code host} as provider of {@code cid} to the peers met on
     * a lookup towards it, in parallel.
     *
     * @param cancellable    cancels the lookup
     * @param host           the providing host
     * @param callback       called with the address of every peer the
     *                       announcement was sent to
     * @param cid            the cid to be provided
     */
    public void provide(
            Cancellable cancellable,
            Host host,
            Consumer<Multiaddr> callback,
            Cid cid) {
        try {
            Cancellable stopToken = () -> isProvideStopped(cancellable);
            this.refreshRoutes();

            // The routing key is the cid's multihash bytes.
            byte[] key = cid.getMultihash().toBytes();

            DhtKey targetKey = DhtKey.fromBytes(key);

            DhtMessage req = DhtProtocol.findNode(key);

            DhtMessage addProviderReq = DhtProtocol.addProvider(
                    host,
                    cid.getMultihash());
            // Track contacted peers to avoid announcing twice
            Set<Multiaddr> seenProviders = ConcurrentHashMap.newKeySet();


            // The walk uses a find-node request; each new peer it meets is sent the add-provider
            // request. The announcements take cancellable, not stopToken, so closing the router
            // does not cut them short.
            runQuery(
                    stopToken,
                    targetKey,
                    req,
                    queried -> {
                        // announce to the new peers in parallel
                        requestParallel(seenProviders, cancellable, addProviderReq, callback, queried);
                    });


        } catch (InterruptedException e) {
            // ignore.
        } catch (Throwable t) {
            Logger.error(logTag, t);
        }
    }

    private boolean isProvideStopped(Cancellable cancellable) {
        return cancellable.isCancelled() || isClosed();
    }

    private boolean isSendStopped(Cancellable cancellable) {
        return cancellable.isCancelled() || isClosed();
    }

    private void checkAndNotify(Set<Multiaddr> seenPeers, Cancellable cancellable, DhtMessage msg, Consumer<Multiaddr> callback, List<PeerInfo> queried) {
        for (PeerInfo peer : queried) {
            Multiaddr p = peer.address();
            if (seenPeers.add(p)) {
                try {


                    // Sent to one peer at a time, each blocking for up to 15 seconds.
                    DhtMessage resp = connect(cancellable, peer, msg);


                    // A null response throws here and is swallowed like any other failure for this
                    // peer.
                    Objects.requireNonNull(resp);
                    // Only peers that answer with a record reach the callback.
                    if (resp.hasRecord()) {
                        callback.accept(p);
                    }
                } catch (Throwable e) {
                    // ignore.
                }
            }

        }
    }


    private boolean isValueStopped(Cancellable cancellable) {
        return cancellable.isCancelled() || isClosed();
    }

    private static void publishRecord(Consumer<DhtRecord> callback, AtomicReference<DhtRecord> best, DhtRecord record) {
        callback.accept(record);
        best.set(record);
    }

    private void handleRecord(AtomicReference<DhtRecord> best, Consumer<DhtRecord> callback, DhtRecord record) {
        // A record is passed on only if it outranks the value read from best at this moment.
        offerRecord(best.get(), record, accepted -> publishRecord(callback, best, accepted));
    }

    private List<PeerInfo> queryRecords(AtomicReference<DhtRecord> best,
                                        Consumer<DhtRecord> callback,
                                        DhtMessage req,
                                        Cancellable nested,
                                        PeerInfo routeInfo)
            throws InterruptedException, ConnectException, TimeoutException {
        return queryValue(nested, routeInfo, record -> handleRecord(best, callback, record), req);
    }

    private List<PeerInfo> queryValue(Cancellable cancellable,
                                      PeerInfo routeInfo,
                                      Consumer<DhtRecord> onRecord,
                                      DhtMessage req)
            throws InterruptedException, ConnectException, TimeoutException {
        DhtMessage resp = connect(cancellable, routeInfo, req);


        List<PeerInfo> pds = closerPeers(resp);
        if (resp.hasRecord()) {
            DhtMessage.Record rec = resp.getRecord();
            try {
                byte[] value = rec.getValue().toByteArray();
                // Null or empty values are ignored; a value that fails validation is logged and
                // the closer peers are still returned, so the walk goes on.
                if (value != null && value.length > 0) {
                    onRecord.accept(RecordValidator.validate(rec.getKey().toByteArray(), value));
                }
            } catch (Throwable e) {
                Logger.warning(logTag, e.getMessage());
            }
        }
        return pds;
    }

    private DhtMessage request(ConnectResult cr,
                               PeerInfo routeInfo,
                               DhtMessage req)
            throws InterruptedException, ExecutionException, TimeoutException {


        try {
            // Each response is awaited for at most 15 seconds.
            return DhtProtocol.request(cr, req).get(15, TimeUnit.SECONDS);
        } finally {
            // Latency is recorded even when the request fails or times out; offer compares it when
            // choosing a peer to evict.
            routeInfo.setLatency(cr.latency());
        }
    }

    // Passes the record on when there is none yet or the validator ranks the current one lower.
    private void offerRecord(DhtRecord current, DhtRecord candidate, Consumer<DhtRecord> onAccepted) {
        // Only a compare result of exactly -1 accepts the candidate; any other result, 0 included,
        // keeps the current record.
        if (current == null || RecordValidator.compare(current, candidate) == -1) {
            onAccepted.accept(candidate);
        }
    }

    /**
     * Streams records found for {@code targetKey}; a record is passed on
     * only when the validator ranks it above the last one passed on.
     *
     * @param callback       sink for each accepted record
     * @param cancellable    cancels the lookup
     * @param targetKey      DHT key
     */
    @Override
    public void searchValue(Cancellable cancellable,
                            Consumer<DhtRecord> callback,
                            byte[] targetKey) {
        try {
            Cancellable stopToken = () -> isValueStopped(cancellable);
            this.refreshRoutes();


            DhtMessage req = DhtProtocol.getValue(targetKey);

            // Holds the last record passed on; it starts null, so the first valid record is always
            // passed on.
            AtomicReference<DhtRecord> best = new AtomicReference<>();

            dispatch(stopToken, DhtKey.fromBytes(targetKey),
                    (nested, routeInfo) -> queryRecords(best, callback, req, nested, routeInfo));
        } catch (InterruptedException e) {
            // ignore.
        } catch (Throwable t) {
            Logger.error(logTag, t);
        }

    }


    /**
     * Validates the record and stores it at the peers met on a lookup
     * towards {@code targetKey}.
     *
     * @param cancellable    cancels the lookup
     * @param callback       called with the address of every peer that
     *                       answers with a record
     * @param targetKey      DHT key
     * @param value          record value
     */
    @Override
    public void putValue(Cancellable cancellable,
                         Consumer<Multiaddr> callback,
                         byte[] targetKey,
                         byte[] value) {
        try {
            Cancellable stopToken = () -> isSendStopped(cancellable);
            this.refreshRoutes();

            // Validation runs before any network work; a failure or a null result is logged and
            // nothing is sent.
            Objects.requireNonNull(RecordValidator.validate(targetKey, value));
            var req = DhtProtocol.putValue(targetKey, value);
            // The walk uses a find-node request; the put request goes only to the peers it meets.
            DhtMessage findReq = DhtProtocol.findNode(targetKey);

            // Track contacted peers to avoid storing twice
            Set<Multiaddr> checked = ConcurrentHashMap.newKeySet();

            runQuery(stopToken, DhtKey.fromBytes(targetKey),
                    findReq, (newRoutes) -> {
                        checkAndNotify(
                                checked,
                                cancellable,
                                req,
                                callback,
                                newRoutes);
                    });
        } catch (InterruptedException e) {
            // ignore.
        } catch (Throwable t) {
            Logger.error(logTag, t);
        }

    }


    @Override
    public void close() {
        // isClosed is part of every lookup's stop check.
        this.routeTable.clearEntries();
        this.closed.set(true);
    }

    public boolean isClosed() {
        return this.closed.get();
    }


    /**
     * Streams the addresses of the providers of {@code cid}.
     *
     * @param cancellable    cancels the lookup
     * @param callback       called on every new provider address
     * @param cid            the cid
     */
    @Override
    public void findProviders(Cancellable cancellable,
                              Consumer<Multiaddr> callback,
                              Cid cid) {
        try {
            Cancellable stopToken = () -> isProvidersStopped(cancellable);
            this.refreshRoutes();

            DhtMessage req = DhtProtocol.getProviders(cid.getMultihash());

            DhtKey targetKey = DhtKey.fromBytes(cid.getMultihash().toBytes());

            // Track emitted provider multiaddrs to avoid re-emitting duplicates
            Set<Multiaddr> emittedAddrs = ConcurrentHashMap.newKeySet();

            dispatch(stopToken,
                    targetKey,
                    (nested, routeInfo) -> queryNodes(req, stopToken, emittedAddrs, callback, nested, routeInfo));

        } catch (InterruptedException e) {
            // ignore.
        } catch (Throwable t) {
            Logger.error(logTag, t);
        }

    }

    public void addToRouting(RouteEntry route) {
        PeerInfo pi = route.peerInfo();
        // Only peers that were newly inserted and are replaceable are written to the peer store.
        if (this.routeTable.offer(pi) && pi.isReplaceable()) {
            this.context.peerStore().store(pi);
        }
    }

    private boolean isProvidersStopped(Cancellable cancellable) {
        return cancellable.isCancelled() || isClosed();
    }

    private List<PeerInfo> queryNodes(DhtMessage req,
                                      Cancellable cancellable,
                                      Set<Multiaddr> emittedAddrs,
                                      Consumer<Multiaddr> callback,
                                      Cancellable nested,
                                      PeerInfo routeInfo) throws InterruptedException, ConnectException, TimeoutException {
        DhtMessage resp = connect(nested, routeInfo, req);

        // ---- Feed the caller with providers from this hop ----
        for (DhtMessage.Peer pi : resp.getProviderPeersList()) {
            // Uses the lookup's own stop token, so closing the router also stops here, between
            // provider entries.
            if (cancellable.isCancelled()) {
                throw new InterruptedException();
            }
            int connection = pi.getConnectionValue();
            // Providers with a connection value of zero or less are skipped.
            if (connection > 0) {
                PeerId id = PeerId.fromBytes(pi.getId().toByteArray());
                Multiaddr ma = context.addressBook().bestAddress(id, pi.getAddrsList());
                // Providers are reported by best address, each once per lookup.
                if (ma != null && emittedAddrs.add(ma)) {
                    callback.accept(ma);
                }
            }
        }

        // Next hops come from the closer peers, not from the providers.
        return closerPeers(resp);
    }


    /**
     * Streams the addresses of the peers met on a lookup towards
     * {@code target}, each address once.
     *
     * @param callback       sink for every new address
     * @param cancellable    cancels the lookup
     * @param target         the peer the lookup converges on
     */
    public void findClosestPeers(Cancellable cancellable,
                                 Consumer<Multiaddr> callback,
                                 PeerId target) {
        try {
            Cancellable stopToken = () -> isLookupStopped(cancellable);
            this.refreshRoutes();
            Set<Multiaddr> seenAddrs = ConcurrentHashMap.newKeySet();
            byte[] key = target.toBytes();
            var req = DhtProtocol.findNode(key);

            // Every closer peer's address is reported once, whether or not that peer is queried
            // later.
            runQuery(stopToken,
                    DhtKey.fromPeerId(target), req, (queried) -> {
                        forwardNew(seenAddrs, callback, queried);

                    });
        } catch (InterruptedException e) {
            // ignore.
        } catch (Throwable t) {
            Logger.error(logTag, t);
        }
    }

    private void dispatch(Cancellable cancellable,
                          DhtKey targetKey,
                          RouteLookup queryFn) throws InterruptedException {

        // The walk starts from the table's snapshot for targetKey, at most 50 entries.
        RouteQuery.run(this,
                cancellable,
                targetKey,
                this.routeTable.snapshot(targetKey),
                queryFn);
    }

    private void send(ConnectResult cr,
                      DhtMessage req)
            throws InterruptedException, ExecutionException, TimeoutException {


        // The response content is discarded; only completion within 15 seconds counts, and no
        // latency is recorded.
        DhtProtocol.send(cr, req).get(15, TimeUnit.SECONDS);
    }

    /**
     * Removes the route from the route table and, when {@code stale} is set,
     * its peer from the peer store if it may be removed there.
     *
     * @param route route to remove
     * @param stale whether the peer store entry goes too
     */
    public void removeFromRouting(RouteEntry route, boolean stale) {
        // Only replaceable peers leave the table.
        if (this.routeTable.removeRoute(route)) {
            Logger.debug(logTag, "Remove from routing " + route);
        }
        // Removal from the peer store does not depend on whether the table held the route.
        if (stale) {
            PeerInfo pi = route.peerInfo();
            if (pi.isRemovable()) {
                this.context.peerStore().remove(pi);
            }
        }
    }

    @FunctionalInterface
    public interface RouteLookup {
        /**
         * Returns the peers to try next.
         */
        List<PeerInfo> lookup(Cancellable cancellable,
                              PeerInfo routeInfo)
                throws InterruptedException, ConnectException, TimeoutException;
    }
}
