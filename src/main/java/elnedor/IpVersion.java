/*
 * Address-family filter for Multiaddr; IPv4v6 fails neither version check.
 */
package elnedor;

public enum IpVersion {
    IPv4,
    IPv6,
    IPv4v6
}
