/*
 * Creates and keeps a private NetworkCore when constructed, and exposes nothing else.
 */
package com.dalsaren.clashot.core;

import com.dalsaren.clashot.core.network.NetworkCore;

public class Core {
    private NetworkCore networkCore = new NetworkCore();

    public Core() {
    }

}
