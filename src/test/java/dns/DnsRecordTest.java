/*
 * Round-trips DnsRecord questions through toBytes and the stream-reading constructor, checks the
 * cache-flush bit, and covers AddressUtil's hex output and per-family address parsing.
 */
package dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.minidns.dnsname.DnsName;
import org.minidns.record.Record;
import org.junit.Test;

public class DnsRecordTest {

    @Test
    public void questionRoundTripsAndCacheFlushSetsTopBit() throws Exception {
        DnsRecord q = new DnsRecord("peer.local", Record.TYPE.TXT, Record.CLASS.IN);
        byte[] bytes = q.toBytes();
        DnsRecord read = new DnsRecord(new DataInputStream(new ByteArrayInputStream(bytes)), bytes);
        assertEquals(q, read);
        assertEquals(q.hashCode(), read.hashCode());
        // toString gives the fully qualified name with its trailing dot, then class and type,
        // separated by tabs.
        assertEquals("peer.local.\tIN\tTXT", read.toString());

        DnsRecord flush = new DnsRecord(DnsName.from("peer.local"), Record.TYPE.TXT, Record.CLASS.IN, true);
        byte[] fb = flush.toBytes();
        // The last two bytes are the class field: IN is 1, and cache flush sets the top bit,
        // giving 0x8001.
        assertEquals(0x8001, ((fb[fb.length - 2] & 0xff) << 8) | (fb[fb.length - 1] & 0xff));
        assertNotEquals(q, flush);
        assertEquals(flush, new DnsRecord(new DataInputStream(new ByteArrayInputStream(fb)), fb));
    }

    @Test
    public void addressUtilHexAndFamilies() {
        // Hex output is upper case with a space after every byte, the last one included.
        assertEquals("0A FF ", AddressUtil.toHex(new byte[]{0x0A, (byte) 0xFF}).toString());
        assertEquals("127.0.0.1", AddressUtil.parseInet4("127.0.0.1").getHostAddress());
        assertTrue(AddressUtil.parseInet6("::1").isLoopbackAddress());
        // Each parser refuses text of the other address family.
        assertThrows(IllegalArgumentException.class, () -> AddressUtil.parseInet4("::1"));
        assertThrows(IllegalArgumentException.class, () -> AddressUtil.parseInet6("127.0.0.1"));
    }
}
