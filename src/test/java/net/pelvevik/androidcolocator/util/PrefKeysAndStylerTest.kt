/*
 * Robolectric tests for PrefKeys and EditTextStyler. PrefKeys is checked for its preference key
 * names and for its type id and name tables. The per-project keys are read while the system
 * property goevent.projectId is set; MultiProjectManager.getCurrentProjectId reads that property
 * and falls back to watershed-2021. The styler test checks the EditText's background stroke and
 * its text and hint colours against the app's resources.
 */
package net.pelvevik.androidcolocator.util

import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import com.greencopper.watershed.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrefKeysAndStylerTest {

    @Test
    fun perProjectKeysEndWithTheCurrentProjectAndFixedKeysDoNot() {
        // With the project id set to summer-2022, the per-project keys must end in that id.
        System.setProperty("goevent.projectId", "summer-2022")
        try {
            assertEquals("favorites_summer-2022", PrefKeys.getFavoritesKey())
            assertEquals("push_target_summer-2022", PrefKeys.getPushTargetKey())
            // The GCM key is expected to keep watershed-2021 even while summer-2022 is set, so it
            // does not follow the current project.
            assertEquals("gcm_watershed-2021", PrefKeys.getGcmKey())
        } finally {
            System.clearProperty("goevent.projectId")
        }
    }

    @Test
    fun typeLookupsFollowTheirTables() {
        // Worked examples: id 3 gives "performance" and id 5 gives null. Plural id 8 gives "ads".
        // "venue" gives 4, "html" gives 7, and an unknown name gives 0.
        assertEquals("performance", PrefKeys.getTypeName(3))
        assertNull(PrefKeys.getTypeName(5))
        assertEquals("ads", PrefKeys.getTypePluralName(8))
        assertEquals(4, PrefKeys.getTypeId("venue"))
        assertEquals(7, PrefKeys.getTypeId("html"))
        assertEquals(0, PrefKeys.getTypeId("unknown"))
    }

    @Test
    fun styledEditTextGetsTheStrokeAndTheThemeColours() {
        val context = RuntimeEnvironment.getApplication()
        val editText = EditText(context)
        EditTextStyler.styleEditText(editText)
        // A null EditText must be accepted without throwing; nothing else is asserted for it.
        EditTextStyler.styleEditText(null)

        // The cast fails the test if the background is not a GradientDrawable. The Robolectric
        // shadow exposes the stroke width and colour that were set on it.
        val background = shadowOf(editText.background as GradientDrawable)
        // The stroke width is the edit_text_size dimension converted to pixels.
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.edit_text_size), background.strokeWidth)
        assertEquals(context.getColor(R.color.button_background_disabled), background.strokeColor)
        assertEquals(context.getColor(R.color.holo_theme), editText.currentTextColor)
        assertEquals(context.getColor(R.color.text_hint), editText.currentHintTextColor)
    }
}
