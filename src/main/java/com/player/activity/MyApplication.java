/*
 * Keeps the Application instance in a static field so code without a Context can reach one; the
 * field stays null until onCreate runs.
 */
package com.player.activity;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
