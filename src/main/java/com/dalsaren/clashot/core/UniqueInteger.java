/*
 * Hands out increasing ints from one shared static counter, the first call returning 1.
 */
package com.dalsaren.clashot.core;

public class UniqueInteger {

	private static int value = 0;

	public static int nextValue(){
		return ++value;
	}

}
