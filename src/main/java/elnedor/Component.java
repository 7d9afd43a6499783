/*
 * Each implementation keeps one value and defines equality and hashing over it, so components can
 * be compared and used as keys. toString gives the text written between slashes in a multiaddr.
 */
package elnedor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One part of a multiaddr: a protocol or the value that follows it; getBytes is its binary form
 * (a value's without the length prefix).
 */
public interface Component {

    byte[] getBytes();

    /**
     * A literal IP address, 4 or 16 bytes.
     */
    final class Address implements Component {
        private final byte[] rawIp;

        public Address(byte[] rawIp) {
            this.rawIp = rawIp;
        }

        @Override
        public byte[] getBytes() {
            // Returns the stored array itself, not a copy, so callers must not change it.
            return rawIp;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Address && Arrays.equals(rawIp, ((Address) o).rawIp);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(rawIp);
        }

        @Override
        public String toString() {
            try {
                // getByAddress accepts only a 4- or 16-byte array; any other length ends in
                // IllegalStateException.
                return InetAddress.getByAddress(rawIp).getHostAddress();
            } catch (UnknownHostException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A DNS name, kept unresolved.
     */
    final class Hostname implements Component {
        private final String name;

        public Hostname(String name) {
            this.name = name;
        }

        @Override
        public byte[] getBytes() {
            // Encoded as UTF-8 on every call; equality compares the text exactly, case included.
            return name.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Hostname && name.equals(((Hostname) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * A UDP or TCP port; two bytes, big-endian.
     */
    final class Port implements Component {
        private final int port;

        public Port(int port) {
            this.port = port;
        }

        public int getPort() {
            return port;
        }

        @Override
        public byte[] getBytes() {
            // Big-endian low 16 bits: port 4001, which is 0x0FA1, gives bytes 0x0F and 0xA1.
            return new byte[]{(byte) (port >> 8), (byte) port};
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Port && port == ((Port) o).port;
        }

        @Override
        public int hashCode() {
            return port;
        }

        @Override
        public String toString() {
            return Integer.toString(port);
        }
    }
}
