/*
 * Lists the validation states that a login form field can be in.
 */
package com.dalsaren.clashot.fragments.login;

public enum FieldState {
    STATE_INVALID,
    STATE_VALIDATING,
    STATE_VALID;
}
