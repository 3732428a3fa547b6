/*
 * Gson serializes this as {"value":"everyone"} for the invite dialog's privacy parameter.
 */
package com.dalsaren.clashot.social;

public class Privacy {
    public String value = "everyone";
}
