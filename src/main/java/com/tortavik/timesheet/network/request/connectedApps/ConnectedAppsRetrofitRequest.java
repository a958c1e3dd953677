/*
 * Fetches the connected apps for an auth value over Retrofit, returning a ConnectedApp array
 * asynchronously to the caller's callback; the constructor hands the response type and
 * ConnectedApps class to the base client.
 */
package com.tortavik.timesheet.network.request.connectedApps;

import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp;
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient;

import retrofit2.Callback;

public class ConnectedAppsRetrofitRequest extends RetrofitAbstractClient<ConnectedApp[], ConnectedApps>{

    private String mAuth;

    public ConnectedAppsRetrofitRequest(String auth){
        super(ConnectedApp[].class, ConnectedApps.class);
        this.mAuth = auth;
    }

    public void loadDataFromNetwork(Callback<ConnectedApp[]> listener) {
        getService().getConnectedApps(mAuth).enqueue(listener);
    }
}
