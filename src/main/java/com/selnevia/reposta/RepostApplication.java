/*
 * Runs first in the app process and builds Hawk with default settings, so stored data can be read
 * from the first screen on.
 */
package com.selnevia.reposta;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public class RepostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every screen, store and service reads Hawk, so it is started before any of them.
        Hawk.init(this).build();
    }
}
