/*
 * Prints a fixed version string to standard output when run as a program.
 */
package air.katakana;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("3.0.1");
	}
}
