/*
 * Shows a splash layout with a zoom-in animation on its image, then after two seconds opens
 * MainActivity and closes itself.
 */
package com.quavarix.sound.generator

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.quavarix.sound.generator.ui.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LauncherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

        findViewById<ImageView>(R.id.imageView)?.animation =
            AnimationUtils.loadAnimation(this, R.anim.zoom_in)

        // lifecycleScope cancels this coroutine if the activity is destroyed first, so a splash
        // closed within two seconds never opens MainActivity.
        lifecycleScope.launch {
            delay(2000L)
            startActivity(Intent(this@LauncherActivity, MainActivity::class.java))
            finish()
        }
    }
}
