/*
 * Whether an invite list lets the user pick one entry or several.
 */
package com.dalsaren.clashot.net.models;

public enum InviteSelectionMode {
    SELECTION_MODE_SINGLE,
    SELECTION_MODE_MULTIPLE
}
