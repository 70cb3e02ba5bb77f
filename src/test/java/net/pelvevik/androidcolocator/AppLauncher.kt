/*
 * Runs the app rather than checking it. AppRun starts MainActivity and the pass gets time to load.
 * The decor view tree is then printed to stdout and rendered to a PNG. printViews walks the tree
 * depth-first, indenting two spaces per level.
 */
package net.pelvevik.androidcolocator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric (README): opens MainActivity, runs until the pass has loaded, prints the
 * views on screen and writes target/app-window.png. The pass code is the setting eventpass.code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val activity = AppRun.start(System.getProperty("eventpass.code") ?: "PASS-0001")
        // The result is ignored: after 10 s the run goes on and dumps whatever is on screen.
        AppRun.idleUntil { activity.findViewById<View>(com.greencopper.watershed.R.id.progressView)?.visibility == View.GONE }
        // Prints the raw property, so it reads "null" when unset even though PASS-0001 was used.
        println("Pass code (setting eventpass.code): ${System.getProperty("eventpass.code")}")
        val root = activity.window.decorView
        printViews(root, "")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist, or opening the stream throws. PNG is lossless,
        // so the quality of 100 has no effect.
        File("target/app-window.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window written to target/app-window.png")
    }

    private fun printViews(view: View, indent: String) {
        // Any value other than VISIBLE or INVISIBLE prints as gone.
        val visibility = when (view.visibility) { View.VISIBLE -> "visible"; View.INVISIBLE -> "invisible"; else -> "gone" }
        // Views with no id, or with an id that has no resource entry, print "-" instead of
        // throwing.
        val id = if (view.id == View.NO_ID) "-" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("-")
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName} #$id $visibility ${view.width}x${view.height}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
