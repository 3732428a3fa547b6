/*
 * Joins a string array with a delimiter and splits a string on a regular expression.
 */
package com.dalsaren.clashot.core;

import java.util.regex.Pattern;

public class StringUtils {

	public static String strArrayToStr(String array[], String delimeter) {

		// Stays null for a null or empty array; {"a","b"} with "," gives "a,b".
		String str = null;

		if(array != null && array.length > 0) {

			for(int i=0; i < array.length; i++) {

				if(i == 0) {

					str = array[i];
				}
				else {

					str += (delimeter + array[i]);
				}


			}

		}

		return str;
	}

	public static String[] strToStrArray(String str, String delimeter) {
		// The delimiter is compiled as a regex pattern, not matched literally.
		Pattern p = Pattern.compile(delimeter);
		return p.split(str);
	}

}
