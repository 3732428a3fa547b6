/*
 * Stand-in for Firebase JobDispatcher's JobParameters (com.firebase:firebase-jobdispatcher), not
 * the library itself. What a JobService receives: the extras the job was built with.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    Bundle getExtras();
}
