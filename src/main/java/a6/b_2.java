/*
 * Adds to a_2 an output write that takes a length as well as an offset.
 */
package a6;

public interface b_2 extends a_2 {
    int f(byte[] out, int outOff, int len);
}
