/*
 * Runs AutoNAT probing against candidate peers in two thread-pool phases. First collectDialPeers
 * connects to each address and runs identify; for peers advertising the AutoNAT protocol it feeds
 * their observed address into the shared NatObservations and keeps them. Then, unless a conflict
 * was already recorded, probePeers has each kept peer dial back: sendDialRequest negotiates the
 * protocol on a new stream and writes a DIAL message, handleDialResponse turns the reply into a
 * Multiaddr, and probeOne records it. Each phase waits at most ten seconds and each network step
 * five.
 */
package app.nat;

import quic.core.ConnectionContext;

import identify.Connector;

import logging.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import proto.AutonatMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import elnedor.Multiaddr;
import elnedor.PeerId;

import multistream.MultistreamCodec;

import core.ConnectResult;
import core.DialOptions;
import core.IdentifyResponse;
import core.Network;
import core.ServerContext;
import core.Stream;

public class AutoNatProber {
    private static final String logTag = "AutoNatProber";


    /**
     * Pairs an open connection with the address the remote peer reported seeing for this node;
     * that address is the fallback dial address in sendDialRequest.
     */
    public static class DialedPeer {
        private final ConnectResult connection;
        private final Multiaddr observedAddress;

        public DialedPeer(ConnectResult connection, Multiaddr observedAddress) {
            this.connection = connection;
            this.observedAddress = observedAddress;
        }

        static ConnectResult getConnection(DialedPeer dialedPeer) {
            return dialedPeer.connection;
        }

        static Multiaddr getObservedAddress(DialedPeer dialedPeer) {
            return dialedPeer.observedAddress;
        }
    }

    /**
     * Completes with the address the remote peer reports reaching, or exceptionally on a stream
     * failure, a non-OK status or an unparsable address; peerId is this node's id, sent in the
     * request.
     */
    public static CompletableFuture<Multiaddr> dialPeer(DialedPeer dialedPeer,
                                                        PeerId peerId, Set<Multiaddr> dialAddrs) {
        CompletableFuture<Multiaddr> result = new CompletableFuture<>();

        sendDialRequest(dialedPeer, peerId, dialAddrs)
                .whenComplete((autonatMessage, throwable) ->
                        handleDialResponse(result, peerId, autonatMessage, throwable));

        return result;
    }

    public static void probePeers(Network network, Set<Multiaddr> dialAddrs,
                                  NatObservations obs, Set<Multiaddr> addrs) {
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());


        Set<DialedPeer> peers = collectDialPeers(network, obs, addrs);
        // Skipped entirely when identify already recorded a conflict; probeOne checks again, so
        // probes still queued after a conflict do nothing.
        if (!obs.hasConflict()) {
            for (DialedPeer dialedPeer : peers) {
                executor.execute(() -> probeOne(obs, dialedPeer, network, dialAddrs));
            }
        }

        // shutdown stops new tasks; after ten seconds shutdownNow interrupts any probe still
        // blocked in its five-second get, and any failure of the wait is ignored.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (Throwable e) {
            // ignore exception
        }

    }


    private static CompletableFuture<AutonatMessage> sendDialRequest(
            DialedPeer peer, PeerId peerId, Set<Multiaddr> dialAddrs) {

        CompletableFuture<AutonatMessage> result = new CompletableFuture<>();
        AutonatMessage.PeerInfo.Builder peerInfo = AutonatMessage.PeerInfo.newBuilder();
        peerInfo.setId(ByteString.copyFrom(peerId.getBytes()));
        // An empty set is filled in place with this peer's observed address, so the caller's set
        // changes and later requests built from it carry that address too.
        if (dialAddrs.isEmpty()) {
            dialAddrs.add(DialedPeer.getObservedAddress(peer));
        }
        for (Multiaddr addr : dialAddrs) {
            peerInfo.addAddrs(ByteString.copyFrom(addr.getBytes()));
        }

        AutonatMessage.Dial dial = AutonatMessage.Dial.newBuilder().setPeer(peerInfo.build()).build();

        AutonatMessage msg = AutonatMessage.newBuilder().setType(
                AutonatMessage.MessageType.DIAL).
                setDial(dial).build();

        // The callbacks drive the exchange: onStreamOpened sends the protocol ids, onProtocol
        // writes the DIAL message once AutoNAT is agreed, and onData completes result with the
        // parsed reply.
        DialedPeer.getConnection(peer).createStream(new ServerContext() {
            @Override
            public void onData(Stream stream, ByteBuffer data) throws InvalidProtocolBufferException {
                AutonatMessage dataMsg = AutonatMessage.parseFrom(data.array());
                result.complete(dataMsg);

            }

            @Override
            public void onTerminated(ConnectionContext conn) {
                if (!result.isDone()) {
                    result.completeExceptionally(new Throwable("stream terminated"));
                }
            }

            @Override
            public void onProtocol(Stream stream, String token) throws Exception {
                // Both negotiation tokens are accepted; only the AutoNAT token triggers writing
                // the encoded request, after which the output side is closed.
                List<String> protos = Arrays.asList("/multistream/1.0.0", "/libp2p/autonat/1.0.0");
                if (!protos.contains(token)) {
                    throw new Exception("Token " + token + " not supported");
                }

                if (Objects.equals(token, "/libp2p/autonat/1.0.0")) {
                    stream.write(MultistreamCodec.encode(msg)).thenApply(Stream::closeOutput);
                }
            }

            @Override
            public void onError(Stream stream, Throwable throwable) {
                result.completeExceptionally(throwable);
            }
        }).whenComplete((stream, throwable) -> onStreamOpened(result, stream, throwable));


        return result;
    }


    /**
     * Identifies every address concurrently and returns the peers that support AutoNAT; the
     * concurrent key set takes adds from several pool threads, and work still pending after ten
     * seconds is interrupted.
     */
    public static Set<DialedPeer> collectDialPeers(Network network, NatObservations obs, Set<Multiaddr> addrs) {

        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        Set<DialedPeer> peers = ConcurrentHashMap.newKeySet();

        for (Multiaddr addr : addrs) {
            executor.execute(() -> identifyPeer(obs, network, addr, peers));
        }
        executor.shutdown();

        try {
            if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (Throwable e) {
            // ignore exception
        }


        return peers;
    }

    /**
     * Waits up to five seconds for the dial-back; a timeout, interruption or failed dial is
     * swallowed, so only successful replies add a count to obs.
     */
    private static void probeOne(NatObservations obs, DialedPeer dialedPeer, Network network, Set<Multiaddr> dialAddrs) {
        try {
            if (!obs.hasConflict()) {
                CompletableFuture<Multiaddr> dial = dialPeer(dialedPeer,
                        network.getPeerId(), dialAddrs);
                Multiaddr addr = dial.get(5, TimeUnit.SECONDS);
                obs.recordObservation(addr);
            }
        } catch (Throwable throwable) {
            // ignore exception
        }
    }


    /**
     * Transport errors pass through, OK yields the returned address parsed against peerId, other
     * statuses fail with their text, and a missing status fails as invalid. A message without a
     * dial response leaves result pending, so probeOne ends on its timeout.
     */
    private static void handleDialResponse(CompletableFuture<Multiaddr> result, PeerId peerId, AutonatMessage autonatMessage, Throwable throwable) {
        if (throwable != null) {
            result.completeExceptionally(throwable);
        } else {
            if (autonatMessage.hasDialResponse()) {
                AutonatMessage.DialResponse dialResponse = autonatMessage.getDialResponse();
                if (dialResponse.hasStatusText()) {
                    Logger.log(logTag, "Autonat Dial Text : " + dialResponse.getStatusText());
                }
                if (dialResponse.hasStatus()) {
                    if (dialResponse.getStatus() == AutonatMessage.ResponseStatus.OK) {
                        try {
                            Multiaddr addr = Multiaddr.fromBuffer(peerId, dialResponse.getAddr().asReadOnlyByteBuffer());
                            result.complete(addr);
                        } catch (Throwable throwableException) {
                            result.completeExceptionally(throwableException);
                        }
                    } else {
                        result.completeExceptionally(new Exception(dialResponse.getStatusText()));
                    }
                } else {
                    result.completeExceptionally(new Exception("invalid status"));
                }
            }
        }
    }

    /**
     * Once the stream opens, sends both protocol ids through MultistreamCodec to start
     * negotiation; if opening failed, the dial request fails with that error.
     */
    private static void onStreamOpened(CompletableFuture<AutonatMessage> result, Stream stream,
                                       Throwable throwable) {
        if (throwable != null) {
            result.completeExceptionally(throwable);
        } else {
            stream.write(MultistreamCodec.encodeProtocols(
                    "/multistream/1.0.0", "/libp2p/autonat/1.0.0"));
        }
    }


    /**
     * Connects, waits up to five seconds for identify, and only for peers listing AutoNAT records
     * the address they saw against the local socket address before keeping the peer; any failure
     * is logged and the address dropped.
     */
    private static void identifyPeer(NatObservations obs, Network network, Multiaddr addr, Set<DialedPeer> peers) {
        try {
            if(!obs.hasConflict()) {
                ConnectResult connectResult = network.connect(addr, DialOptions.defaults());
                IdentifyResponse identifyResponse = Connector.identify(network.getPeerId(), connectResult).get(5, TimeUnit.SECONDS);
                if (identifyResponse.hasProtocol("/libp2p/autonat/1.0.0")) {
                    Multiaddr remoteObservedMultiaddr = identifyResponse.getObservedAddress();
                    obs.observeAddress(remoteObservedMultiaddr, connectResult.getLocalAddress());
                    peers.add(new DialedPeer(connectResult, remoteObservedMultiaddr));
                }
            }
        } catch (Throwable throwable) {
            Logger.log(logTag, throwable.getMessage());
        }
    }


}
