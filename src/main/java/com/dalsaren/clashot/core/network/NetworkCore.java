/*
 * Builds a Retrofit client at construction, with the base URL from
 * ClashotUtils.clashotApiMobileUrl() and Gson to convert bodies, then keeps a proxy for the
 * NetworkService interface in a private field.
 */
package com.dalsaren.clashot.core.network;

import com.dalsaren.clashot.utils.ClashotUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkCore {
    private NetworkService networkService;

    public NetworkCore() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ClashotUtils.clashotApiMobileUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        networkService = retrofit.create(NetworkService.class);
    }
}
