package net.pelvevik.androidcolocator.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

import com.greencopper.android.goevent.gcframework.util.ViewUtils;
import com.greencopper.android.goevent.goframework.manager.ColorManager;
import com.greencopper.watershed.R;

/**
 * Class used to style EditTexts.
 */
public class EditTextStyler {
    /**
     * Utility method used to programmatically generate a rectangular shape with a transparent background and a stroke.
     */
    private static Drawable makeStrokeDrawable(Context context, int color) {

        GradientDrawable drawable = new GradientDrawable();
        // The transparent fill keeps only the stroke visible, so whatever lies behind the EditText
        // shows through inside the border.
        drawable.setColor(Color.TRANSPARENT);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // getDimensionPixelSize rounds to whole pixels, so a nonzero dimension always gives a
        // stroke at least 1 px wide.
        drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.edit_text_size), color);

        return drawable;
    }

    /**
     * Style a EditText by applying a stroked background. The border color comes from the theme button_background_disabled entry.
     * The text color is the one of the holo_theme entry.
     * The hint color is the one of the text_hint entry.
     */
    public static final void styleEditText(EditText editText) {
        // A null EditText is ignored instead of throwing.
        if (editText == null) {
            return;
        }

        ViewUtils.setBackground(editText, makeStrokeDrawable(editText.getContext(), ColorManager.getInstance(editText.getContext()).getColor("button_background_disabled")));

        editText.setTextColor(ColorManager.getInstance(editText.getContext()).getColor("holo_theme"));
        editText.setHintTextColor(ColorManager.getInstance(editText.getContext()).getColor("text_hint"));
    }
}
