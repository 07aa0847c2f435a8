/*
 * Application subclass on MultiDexApplication that adds nothing beyond its superclass.
 */
package com.dravelin.p3;

import androidx.multidex.MultiDexApplication;

public class p3 extends MultiDexApplication {
    @Override

    public void onCreate()
    {super.onCreate();}
}
