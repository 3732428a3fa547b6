/*
 * Exposes a subject that replays the latest name to each new subscriber.
 */
package com.dalsaren.clashot.ui.public_profile;

import io.reactivex.subjects.BehaviorSubject;

public interface PublicProfileDataProvider {
    BehaviorSubject<String> getNameSubject();
}
