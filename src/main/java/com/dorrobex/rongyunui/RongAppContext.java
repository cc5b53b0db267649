/*
 * RongIM location provider whose onStartLocation does nothing and never invokes the callback.
 */
package com.dorrobex.rongyunui;

import android.content.Context;

import io.rong.imkit.RongIM;

public class RongAppContext implements RongIM.LocationProvider {
    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
    }
}
