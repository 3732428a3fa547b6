/*
 * Event with no data, raised on a camera click.
 */
package com.dalsaren.clashot.events;

public class OnCameraClickEvent {
    public OnCameraClickEvent() {
    }
}
