/*
 * Main menu screen that wires four image buttons: two open other activities, one shares a link
 * through ShareUtil, and one shows MoreFragment as a dialog. No state is kept here; each tap
 * simply starts the matching screen or action.
 */
package com.quavarix.sound.generator.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.quavarix.sound.generator.R
import com.quavarix.sound.generator.ui.frequency.FrequencyActivity
import com.quavarix.sound.generator.ui.information.InformationActivity
import com.quavarix.sound.generator.ui.more.MoreFragment
import com.quavarix.sound.generator.utils.ShareUtil

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // findViewById returns null when the id is missing from activity_main, and the safe call
        // then skips that listener instead of crashing.
        findViewById<ImageView>(R.id.iv_frequency)?.setOnClickListener {
            startActivity(Intent(this, FrequencyActivity::class.java))
        }

        findViewById<ImageView>(R.id.iv_share)?.setOnClickListener {
            ShareUtil.shareAppLink(this)
        }

        findViewById<ImageView>(R.id.iv_more)?.setOnClickListener {
            // Each tap builds a new MoreFragment instance and shows it through the fragment
            // manager.
            MoreFragment().show(supportFragmentManager, "")
        }

        findViewById<ImageView>(R.id.iv_information)?.setOnClickListener {
            startActivity(Intent(this, InformationActivity::class.java))
        }
    }
}
