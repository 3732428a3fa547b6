/*
 * Serializable entry holding a checked flag, a list position, a start date and a list of images.
 */
package com.dalsaren.clashot.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class used for all user editions
 */
public class LibraryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean checked;
	public int posInListView;
	
	public long startDate;
	/**
	 * Stays null until images are assigned, so readers must check it before use.
	 */
	public ArrayList<ReportImage> images = null;
}
