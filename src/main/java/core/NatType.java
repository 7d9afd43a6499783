/*
 * A plain enum of three constants with no fields or behaviour.
 */
package core;

/**
 * This node's NAT, as the addresses peers observe for it show.
 */
public enum NatType {
    UNKNOWN,
    SYMMETRIC,
    RESTRICTED_CONE
}
