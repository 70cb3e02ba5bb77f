// Stand-in for the app framework's multi-project manager: the current project id comes from the setting
// goevent.projectId (a system property), watershed-2021 when it is not set.
package com.greencopper.android.goevent.modules.multiproject;

public class MultiProjectManager {

    public static String getCurrentProjectId() {
        return System.getProperty("goevent.projectId", "watershed-2021");
    }
}
