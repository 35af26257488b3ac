/*
 * Shows a static information screen: the activity only inflates its layout when created and keeps
 * no state of its own.
 */
package com.quavarix.sound.generator.ui.information

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quavarix.sound.generator.R

class InformationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information)
    }
}
