/*
 * Package-private Retrofit service interface that declares no endpoints, so NetworkCore's proxy
 * has nothing to call.
 */
package com.dalsaren.clashot.core.network;

interface NetworkService {
}
