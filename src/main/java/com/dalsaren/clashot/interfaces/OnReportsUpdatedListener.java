package com.dalsaren.clashot.interfaces;

/**
 * @Description Notifies interested classes, that reports list is updated.
 */
public interface OnReportsUpdatedListener {
    /**
     * Takes no arguments, so the handler must reload the list it needs.
     */
    void onReportsUpdatedListener();
}
