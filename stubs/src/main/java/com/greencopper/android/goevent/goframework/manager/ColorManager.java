// Stand-in for the app framework's colour manager: a colour is the app's colour resource of that name.
package com.greencopper.android.goevent.goframework.manager;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorManager {

    private final Context context;

    private ColorManager(Context context) {
        this.context = context;
    }

    public static ColorManager getInstance(Context context) {
        return new ColorManager(context);
    }

    public int getColor(String name) {
        return ContextCompat.getColor(context, context.getResources().getIdentifier(name, "color", context.getPackageName()));
    }
}
