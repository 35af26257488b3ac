/*
 * Drives the main screen's icons under Robolectric and checks where each click leads: the tone
 * screen, a share chooser, the more dialog and the information screen. It also checks the
 * startActivity and toast extensions. Clicks go through click, which idles the main looper so
 * posted work has finished before any assertion. started() then takes the next recorded launch
 * from Robolectric's queue, so each call consumes one intent.
 */
package com.quavarix.sound.generator.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quavarix.sound.generator.R
import com.quavarix.sound.generator.ext.startActivity
import com.quavarix.sound.generator.ext.toast
import com.quavarix.sound.generator.ui.frequency.FrequencyActivity
import com.quavarix.sound.generator.ui.information.InformationActivity
import com.quavarix.sound.generator.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own created, started and
     * resumed activity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun click(view: View) {
        view.performClick()
        // Without idling, work posted by a click, such as showing a dialog or a dialog button's
        // launch, would not yet have run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(id: Int) = click(main.findViewById(id)!!)

    /**
     * Robolectric records launches instead of performing them; nextStartedActivity removes the
     * intent it returns.
     */
    private fun started(): Intent = shadowOf(main).nextStartedActivity

    @Test
    fun frequencyOpensTheToneScreen() {
        tap(R.id.iv_frequency)
        assertEquals(FrequencyActivity::class.java.name, started().component?.className)
    }

    @Test
    fun shareOffersTheAppLinkInAChooser() {
        tap(R.id.iv_share)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Constants.CHOOSE_ONE, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The real share intent travels inside the chooser as its EXTRA_INTENT extra.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(Constants.RECOMMEND_APPLICATION + Constants.APP_LINK, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun moreShowsADialogThatOpensTheStorePageOrCloses() {
        tap(R.id.iv_more)
        // ShadowDialog keeps the most recently shown dialog, which is how the test reaches the one
        // the fragment built.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse(Constants.APP_LINK), view.data)

        // A second tap builds a new dialog, so the close button is checked on one whose positive
        // button was never pressed.
        tap(R.id.iv_more)
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        click(again.getButton(DialogInterface.BUTTON_NEGATIVE))
        assertFalse(again.isShowing)
    }

    @Test
    fun informationShowsWhatTheAppDoes() {
        tap(R.id.iv_information)
        // The recorded intent is used to build the information activity itself, since the tap only
        // recorded the launch.
        val info = Robolectric.buildActivity(InformationActivity::class.java, started()).setup().get()
        // The layout's root is expected to be a single TextView sitting directly in the content
        // frame.
        val text = info.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        assertEquals(info.getString(R.string.information_text), text.text.toString())
    }

    @Test
    fun extensionsStartAnActivityAndToast() {
        main.startActivity<InformationActivity>()
        assertEquals(InformationActivity::class.java.name, started().component?.className)
        main.toast("Hello")
        assertEquals("Hello", ShadowToast.getTextOfLatestToast())
    }
}
