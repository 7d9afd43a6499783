package stubs;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.Stream;
import elnedor.Multiaddr;
import host.DhtRecord;
import multistream.MultistreamCodec;
import proto.DhtMessage;
import records.RecordValidator;

/**
 * Stand-in (stubs/): kad-dht peers for runs and tests. It starts N RemotePeers on one host, each
 * serving /ipfs/kad/1.0.0 from memory: records (validated and ordered with the app's
 * RecordValidator), provider lists, and as closer peers the peers it knows, which are the ones
 * started next to it (peer i knows peers i-1 and i+1), so that a lookup takes several hops.
 * main prints each peer's multiaddr, one a line, then serves until it is ended.
 * <p>
 * Run (on the test host, see stubs/testnet.sh and README): ip netns exec threads-test java -cp CLASSPATH
 * stubs.DhtPeers [count=4] [host=203.0.113.2]
 */
public final class DhtPeers {
    private static final String PROTOCOL = "/ipfs/kad/1.0.0";

    public static void main(String[] args) throws Exception {
        List<RemotePeers.Peer> peers = RemotePeers.start(args.length > 0 ? Integer.parseInt(args[0]) : 4,
                args.length > 1 ? args[1] : "203.0.113.2").getPeers();
        for (int i = 0; i < peers.size(); i++) {
            List<Multiaddr> known = new ArrayList<>();
            if (i > 0) {
                known.add(peers.get(i - 1).getAddress());
            }
            if (i < peers.size() - 1) {
                known.add(peers.get(i + 1).getAddress());
            }
            peers.get(i).handle(PROTOCOL, new Kad(known));
        }
        for (RemotePeers.Peer peer : peers) {
            System.out.println(peer.getAddress());
        }
        System.out.flush();
        Thread.currentThread().join();
    }

    /**
     * One peer's DHT: answers each request on its stream, then ends the stream.
     */
    private static final class Kad implements RemotePeers.Handler {
        private final List<Multiaddr> known;
        private final Map<ByteString, DhtMessage.Record> records = new ConcurrentHashMap<>();
        private final Map<ByteString, DhtRecord> validated = new ConcurrentHashMap<>();
        private final Map<ByteString, Map<ByteString, DhtMessage.Peer>> providers = new ConcurrentHashMap<>();

        Kad(List<Multiaddr> known) {
            this.known = known;
        }

        @Override
        public void onData(Stream stream, ByteBuffer data) throws Exception {
            DhtMessage request = DhtMessage.parseFrom(data);
            ByteString key = request.getKey();
            DhtMessage.Builder response = DhtMessage.newBuilder().setType(request.getType()).setKey(key);
            switch (request.getType()) {
                case PUT_VALUE:
                    // A valid record is echoed; it is kept when it outranks the one held.
                    DhtMessage.Record record = request.getRecord();
                    DhtRecord candidate = RecordValidator.validate(key.toByteArray(), record.getValue().toByteArray());
                    synchronized (this) {
                        DhtRecord current = validated.get(key);
                        if (current == null || RecordValidator.compare(current, candidate) == -1) {
                            validated.put(key, candidate);
                            records.put(key, record);
                        }
                    }
                    response.setRecord(record);
                    break;
                case GET_VALUE:
                    if (records.containsKey(key)) {
                        response.setRecord(records.get(key));
                    }
                    break;
                case ADD_PROVIDER:
                    // Every listed provider is kept, with no expiry and whether or not it is the
                    // sender; go-libp2p-kad-dht keeps only the sender's own entry and expires
                    // them.
                    for (DhtMessage.Peer provider : request.getProviderPeersList()) {
                        providers.computeIfAbsent(key, k -> new ConcurrentHashMap<>())
                                .put(provider.getId(), provider.toBuilder()
                                        .setConnection(DhtMessage.ConnectionType.CAN_CONNECT).build());
                    }
                    stream.closeOutput();
                    return;
                case GET_PROVIDERS:
                    response.addAllProviderPeers(providers.getOrDefault(key, Map.of()).values());
                    break;
                default:
                    break;
            }
            // The same neighbours are sent whatever the key, whereas a real kad-dht peer returns
            // the peers in its routing table that are closest to the key.
            for (Multiaddr peer : known) {
                response.addCloserPeers(DhtMessage.Peer.newBuilder()
                        .setId(ByteString.copyFrom(peer.getPeerId().toBytes()))
                        .addAddrs(ByteString.copyFrom(peer.getBytes()))
                        .setConnection(DhtMessage.ConnectionType.CAN_CONNECT));
            }
            stream.write(MultistreamCodec.encode(response.build()));
            // Only one request is served per stream; a go-libp2p-kad-dht peer keeps reading
            // further requests on the same stream.
            stream.closeOutput();
        }
    }
}
