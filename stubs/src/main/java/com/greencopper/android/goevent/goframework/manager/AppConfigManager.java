// Stand-in for the app framework's configuration: whether the app is a Deezer one comes from the setting
// goevent.deezer (a system property), off by default.
package com.greencopper.android.goevent.goframework.manager;

public class AppConfigManager {

    public static boolean isDeezer() {
        return Boolean.getBoolean("goevent.deezer");
    }
}
