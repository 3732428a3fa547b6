package com.dalsaren.clashot.interfaces;

/**
 * @Description Notifies interested classes, that deletion menu panel in reports list must be shown
 */
public interface OnReportsDeletePaneShowListener {
    /**
     * Takes no arguments; the handler decides which reports the pane applies to.
     */
    void onReportsDeletePaneShow();
}
