/*
 * Contract that takes input bytes one at a time or as a range, then writes output into a caller's
 * buffer at an offset.
 */
package a6;

public interface a_2 {

	String b();

	int c();

	void e(byte in);

	void d(byte[] in, int inOff, int len);

	int a(byte[] out, int outOff);
}
