/*
 * Sends the recommendation text followed by the app link as a plain-text share, shown through a
 * system chooser titled with the chooser text.
 */
package com.quavarix.sound.generator.utils

import android.content.Context
import android.content.Intent

object ShareUtil {
    fun shareAppLink(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, Constants.RECOMMEND_APPLICATION + Constants.APP_LINK)
        context.startActivity(Intent.createChooser(intent, Constants.CHOOSE_ONE))
    }
}
