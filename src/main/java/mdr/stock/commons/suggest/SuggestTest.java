/*
 * Standalone entry point that only prints a fixed string to standard output.
 */
package mdr.stock.commons.suggest;

public class SuggestTest {

	public static void main(String[] args) {
		System.out.println("helllo");
	}
}
