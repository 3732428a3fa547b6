/*
 * Fixed integer identifiers for fourteen named properties: _all takes 0 and the rest run 1 to 13
 * in the character-code order of their names, so the case-distinct IsEmpty and isEmpty get
 * separate ids.
 */
package com.dalsaren.clashot;

public class BR {
    public static final int _all = 0;
    public static final int IsEmpty = 1;
    public static final int Report = 2;
    public static final int anonymous = 3;
    public static final int checked = 4;
    public static final int deleteMode = 5;
    public static final int earnedVisible = 6;
    public static final int gridMode = 7;
    public static final int isEmpty = 8;
    public static final int itemsCount = 9;
    public static final int localReport = 10;
    public static final int salesVisible = 11;
    public static final int uploading = 12;
    public static final int warning = 13;
}
