package mdr.util;

import java.text.ParseException;

/**
 * Prints a fixed message when run as a standalone program.
 */
public class TestClass {
	
	public static String[] h1 ;
	
	public static void main (String[] args) throws ParseException {
		System.out.println("json test");
	}
	
}
