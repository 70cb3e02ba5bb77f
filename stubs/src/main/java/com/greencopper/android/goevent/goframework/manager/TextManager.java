// Stand-in for the app framework's text manager: serves the texts of the texts.json asset by numeric id.
package com.greencopper.android.goevent.goframework.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class TextManager {

    private static TextManager instance;

    private final JSONObject texts;

    private TextManager(JSONObject texts) {
        this.texts = texts;
    }

    public static synchronized TextManager getInstance(Context context) {
        if (instance == null) {
            try (InputStream in = context.getAssets().open("texts.json")) {
                instance = new TextManager(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("The texts cannot be read", e);
            }
        }
        return instance;
    }

    /**
     * The text of that id, or null for an id that has none.
     */
    public String getString(int id) {
        return texts.optString(String.valueOf(id), null);
    }
}
