/*
 * Three constants for a field being invalid, under validation or valid.
 */
package com.dalsaren.clashot.ui.login;

public enum FieldState {
    STATE_INVALID, STATE_VALIDATING, STATE_VALID
}
