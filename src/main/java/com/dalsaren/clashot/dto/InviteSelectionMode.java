/*
 * Two invite selection modes, single and multiple.
 */
package com.dalsaren.clashot.dto;

public enum InviteSelectionMode {
    SELECTION_MODE_SINGLE,
    SELECTION_MODE_MULTIPLE
}
