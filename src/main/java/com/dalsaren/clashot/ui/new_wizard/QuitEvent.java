/*
 * Ends the wizard; isOpenUnfinished, default false, goes to the reports PendingIntent.
 */
package com.dalsaren.clashot.ui.new_wizard;

public class QuitEvent {
    public boolean isOpenUnfinished = false;

    public QuitEvent() {
    }

    public QuitEvent(boolean isOpenUnfinished) {
        this.isOpenUnfinished = isOpenUnfinished;
    }
}
