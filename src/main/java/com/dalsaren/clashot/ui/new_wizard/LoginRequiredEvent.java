/*
 * Marker event; NewWizardActivity finishes and sends its login PendingIntent.
 */
package com.dalsaren.clashot.ui.new_wizard;

public class LoginRequiredEvent {
}
