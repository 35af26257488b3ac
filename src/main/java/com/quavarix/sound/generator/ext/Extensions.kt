/*
 * Adds two Context shortcuts: starting an activity named only by its type, and showing a short
 * toast.
 */
package com.quavarix.sound.generator.ext

import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * Being inline lets T stay reified, so T::class.java can be read at runtime to build the Intent.
 */
inline fun <reified T> Context.startActivity() {
    this.startActivity(Intent(this, T::class.java))
}

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
