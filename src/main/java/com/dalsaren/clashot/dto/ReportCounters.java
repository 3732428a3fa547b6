/*
 * Plain serializable holder for a report's comment, favorite, view and like counts.
 */
package com.dalsaren.clashot.dto;

import java.io.Serializable;

public class ReportCounters implements Serializable {
    private static final long serialVersionUID = -1154536503765945831L;

    public int comments, favorites, views, likes;
}
