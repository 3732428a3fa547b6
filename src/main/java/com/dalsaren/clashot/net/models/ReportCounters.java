/*
 * Plain serializable holder of four per-report counts: views, likes, favorites and comments.
 */
package com.dalsaren.clashot.net.models;

import java.io.Serializable;

public class ReportCounters implements Serializable {
    private static final long serialVersionUID = -1154536503765945831L;
    public int views;
    public int likes;
    public int favorites;
    public int comments;
}
