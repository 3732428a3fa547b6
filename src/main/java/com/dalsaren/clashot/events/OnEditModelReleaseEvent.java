/*
 * Event wrapping one ModelRelease object, passed on exactly as given.
 */
package com.dalsaren.clashot.events;

import com.dalsaren.clashot.net.models.response.ModelRelease;

public class OnEditModelReleaseEvent {
    public ModelRelease modelRelease;

    public OnEditModelReleaseEvent(ModelRelease modelRelease) {
        this.modelRelease = modelRelease;
    }
}
