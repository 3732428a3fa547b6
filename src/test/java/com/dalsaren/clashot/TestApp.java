package com.dalsaren.clashot;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Robolectric makes a new App for each test in the same class loader, so the static bus would
 * still hold the last test's App and screens: each test starts with a new bus.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        BUS = new Bus(ThreadEnforcer.ANY);
        super.onCreate();
    }
}
