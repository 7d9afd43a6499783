/*
 * Checks content identifiers against fixed values: the v0 and v1 text forms of one object, both
 * binary forms, hashing raw data, encoding a dag-pb node, and refusing unknown codecs, versions
 * and hashes. The node helper builds a PBNode with the protobuf builder and reparses its bytes as
 * ProtoNode, the type CidNode works with. Digest ordering is checked on its own.
 */
package elnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import x4.PBLink;
import x4.PBNode;
import x4.ProtoNode;

@RunWith(RobolectricTestRunner.class)
public class CidTest {

    // The empty UnixFS directory (dag-pb Data = 08 01), a well-known IPFS object.
    private static final String EMPTY_DIR_V0 = "QmUNLLsPACCz1vLxQVkXqqLX5R1X345qqfHbsf67hvA3Nn";
    private static final String EMPTY_DIR_V1 = "bafybeiczsscdsbs7ffqz55asqdf3smv6klcw3gofszvwlyarci47bgf354";

    private static ProtoNode node(byte[] data, PBLink... links) throws Exception {
        PBNode.Builder builder = PBNode.newBuilder().setData(ByteString.copyFrom(data));
        for (PBLink link : links) builder.addLinks(link);
        return ProtoNode.parseFrom(builder.build().toByteArray());
    }

    @Test
    public void parseV0AndV1() throws Exception {
        Cid v0 = Cid.parse(EMPTY_DIR_V0);
        // Parsing v0 text yields a Cid that prints in v1 form and equals the Cid parsed from v1
        // text.
        assertEquals(EMPTY_DIR_V1, v0.toString());
        assertEquals(v0, Cid.parse(EMPTY_DIR_V1));
        assertEquals(Multicodec.DagProtobuf, Cid.parse(EMPTY_DIR_V1).getCodec());
    }

    @Test
    public void fromBinaryOfBothForms() throws Exception {
        Cid cid = Cid.parse(EMPTY_DIR_V1);
        assertEquals(cid, Cid.fromBinary(cid.toBytes()));
        // fromBinary accepts both the v1 bytes from toBytes and the raw bytes a v0 string decodes
        // to.
        assertEquals(cid, Cid.fromBinary(Base58.decode(EMPTY_DIR_V0)));
    }

    @Test
    public void createFromDataIsTheSha256OfTheBytes() throws Exception {
        byte[] data = "hello world".getBytes(StandardCharsets.UTF_8);
        Cid cid = Cid.createFromData(Multicodec.RAW, data);
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(data);
        assertEquals(Multihash.create(Multihash.Type.sha2_256, sha), cid.getMultihash());
        assertEquals("bafkreifzjut3te2nhyekklss27nh3k72ysco7y32koao5eei66wof36n5e", cid.toString());
        assertTrue(cid.isSha256());
    }

    @Test
    public void dagPbWritesLinksBeforeData() throws Exception {
        PBLink link = PBLink.newBuilder().setHash(ByteString.copyFrom(Cid.parse(EMPTY_DIR_V1).toBytes()))
                .setName("d").setTsize(4).build();
        ProtoNode node = node(new byte[]{8, 1}, link);
        byte[] bytes = CidNode.toBytes(node);
        // 0x12 is the protobuf tag of field 2, the links, so links come first; the node ends with
        // 0x0a, length 2 and the data bytes 8 and 1, which puts the data tag fourth from the end.
        assertEquals(0x12, bytes[0]);
        assertEquals(0x0a, bytes[bytes.length - 4]);
        assertEquals(node, CidNode.parseNode(bytes));
        assertEquals(ByteString.copyFrom(new byte[]{8, 1}), PBNode.parseFrom(bytes).getData());
    }

    @Test
    public void refusesUnknownCodecVersionAndHash() throws Exception {
        assertThrows(IllegalStateException.class, () -> Multicodec.fromCode(0x99));
        // A leading version byte of 2 is refused.
        assertThrows(IllegalStateException.class, () -> Cid.parse(Multibase.encode(Multibase.Base.Base32,
                new byte[]{2, 0x70, 0x12, 0x20})));
        byte[] unknownCodec = Cid.parse(EMPTY_DIR_V1).toBytes();
        // Byte 1 follows the version byte; setting it to 0x60 gives a codec the parser does not
        // know.
        unknownCodec[1] = 0x60;
        assertThrows(IllegalStateException.class, () -> Cid.parse(Multibase.encode(Multibase.Base.Base32, unknownCodec)));
        assertThrows(IllegalStateException.class, () -> Cid.fromBinary(new byte[]{0x13, 0x20, 1}));
    }

    @Test
    public void digestOrderIsUnsigned() {
        // Bytes compare unsigned, so 0x7f sorts before 0x80; the first differing byte decides
        // before length does, so {1, 0xff} sorts before {2}.
        assertTrue(Digest.wrap(new byte[]{0x7f}).compareTo(Digest.wrap(new byte[]{(byte) 0x80})) < 0);
        assertTrue(Digest.wrap(new byte[]{1, (byte) 0xff}).compareTo(Digest.wrap(new byte[]{2})) < 0);
        assertEquals(0, Digest.wrap(new byte[]{5}).compareTo(Digest.wrap(new byte[]{5})));
    }
}
