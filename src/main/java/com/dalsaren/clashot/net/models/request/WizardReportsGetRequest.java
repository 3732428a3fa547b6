/*
 * Paged query for wizard reports, with the offset from the caller, a fixed page size of 20 and an
 * optional status filter string. ReportStatuses maps each filter to its server string plus a
 * drawable and a label, and the two-argument constructor copies the chosen constant's string into
 * status.
 */
package com.dalsaren.clashot.net.models.request;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.dalsaren.clashot.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class WizardReportsGetRequest {

	public static Type TYPE = new TypeToken<WizardReportsGetRequest>() {}.getType();

	public int offset;
	public int limit = 20;
	public String status; //allowed values: on_review, on_sale, on_hold, rejected,

	public enum ReportStatuses {
		ALL("", R.drawable.onhold_on, R.string.on_hold),
		REJECTED("rejected", R.drawable.rejected_on, R.string.rejected),
		PENDING("on_review", R.drawable.pending_on, R.string.pending),
		ON_SALE("on_sale", R.drawable.onsale_on, R.string.on_sale),
		ON_HOLD("on_hold", R.drawable.onhold_on, R.string.on_hold);

		public final String status;
		public final @DrawableRes int resource;
		public final @StringRes int text;

		ReportStatuses(String status, @DrawableRes int resource, @StringRes int text) {
			this.status = status;
			this.resource = resource;
			this.text = text;
		}

		/**
		 * Matches the server string without regard to case, e.g. "ON_SALE" gives ON_SALE. A null,
		 * empty or unknown status falls through to ALL, whose string is empty.
		 */
		public static ReportStatuses findByStatus(String status) {
			for (ReportStatuses reportStatuses : ReportStatuses.values()) {
				if (reportStatuses.status.equalsIgnoreCase(status)) {
					return reportStatuses;
				}
			}

			return ALL;
		}
	}


	public WizardReportsGetRequest(int offset) {
		this.offset = offset;
	}

	public WizardReportsGetRequest(int offset, ReportStatuses status) {
		this.offset = offset;
		this.status = status.status;
	}
}
