/*
 * Builds a two-button alert dialog from string resources. The positive button sends a view intent
 * for the shared app link, and the negative button only closes the dialog.
 */
package com.quavarix.sound.generator.ui.more

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quavarix.sound.generator.R
import com.quavarix.sound.generator.utils.Constants

class MoreFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.more_title)
            .setMessage(R.string.more_message)
            .setPositiveButton(R.string.more_open) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APP_LINK)))
            }
            .setNegativeButton(R.string.more_close, null)
            .create()
}
