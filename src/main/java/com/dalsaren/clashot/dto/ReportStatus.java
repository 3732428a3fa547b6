/*
 * Immutable pairing of a Report.Status with its lowercase code and the icon and label resource ids
 * used to show it.
 */
package com.dalsaren.clashot.dto;

import java.io.Serializable;

public class ReportStatus implements Serializable {

	private static final long serialVersionUID = 8990207985603398653L;
	
	private final Report.Status type;
	private final String stringCode;
	public final int iconDrawableResId;
	public final int stringResId;
	
	
	public ReportStatus(Report.Status type, String name, int iconDrawableResId, int stringResId) {
		this.type = type;
		this.stringCode = name;
		this.iconDrawableResId = iconDrawableResId;
		this.stringResId = stringResId;
	}
	
	
	/**
	 * Overloads Object.equals rather than overriding it, comparing the enum by identity.
	 */
	public boolean equals(Report.Status type) {
		return this.type == type;
	}

	@Override
	public String toString() {
		return stringCode;
	}
}
