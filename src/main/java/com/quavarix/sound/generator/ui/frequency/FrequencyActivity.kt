/*
 * Plays a continuous tone from a background thread while this screen is open. onCreate takes a
 * partial wake lock and starts an Audio instance. The buttons then set Audio's volatile waveform
 * and mute fields, which the audio thread reads on every sample, and they swap the button icons to
 * show the choice. The audio loop runs only while Audio's thread field is non-null, so onDestroy
 * clears it through stop, waits for the thread to end and then releases the wake lock.
 */
package com.quavarix.sound.generator.ui.frequency

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Bundle
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.quavarix.sound.generator.R
import com.quavarix.sound.generator.utils.Constants
import java.text.DecimalFormat
import kotlin.math.PI

class FrequencyActivity : AppCompatActivity() {

    /**
     * Generates 16-bit mono samples and streams them to an AudioTrack on its own thread, reading
     * fields that the UI thread may change at any time.
     */
    protected class Audio : Runnable {
        @Volatile var waveform = SINE
        protected var frequency = 440.0
        /**
         * Peak amplitude in 16-bit sample units; 16384 is about half of the 32767 maximum.
         */
        protected var level = 16384.0
        /**
         * Muting fades the amplitude to zero but keeps the track playing.
         */
        @Volatile var mute = false
        private var audioTrack: AudioTrack? = null
        /**
         * Serves as the run flag: the loop checks it once per buffer, and setting it to null tells
         * the thread to finish.
         */
        @Volatile protected var thread: Thread? = null

        fun start() {
            thread = Thread(this, "Audio")
            thread!!.start()
        }

        /**
         * Clears the flag, then yields until the audio thread has finished its current buffer,
         * stopped and released the track, so the caller blocks until then.
         */
        fun stop() {
            val t = thread
            thread = null

            while (t?.isAlive == true) {
                Thread.yield()
            }
        }

        override fun run() {
            processAudio()
        }

        protected fun processAudio() {
            //Use native sample rate
            val sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC)
            //Calculate minimal buffer size
            val minBufferSize = AudioTrack.getMinBufferSize(
                sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
            )

            // Picks the first size from 1024 to 32768 that is larger than minBufferSize; for
            // example, a minimum of 3840 gives 4096. If none is larger, the size stays 0.
            var bufferSize = 0
            //We need buffer that is > minBufferSize
            for (size in intArrayOf(
                1024, 1024 * 2, 1024 * 4, 1024 * 8, 1024 * 16, 1024 * 32
            )) {
                if (size > minBufferSize) {
                    bufferSize = size
                    break
                }
            }

            // Phase step in radians for one sample at 1 Hz. For example, at 48000 Hz a 440 Hz tone
            // advances 2π·440/48000 ≈ 0.0576 rad per sample.
            val angleIncrement = 2 * Math.PI / sampleRate

            //Create AudioTrack
            audioTrack =
                AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                    AudioTrack.MODE_STREAM
                )
            //If state is not successfully initialized then stop processing
            if (audioTrack!!.state != AudioTrack.STATE_INITIALIZED) {
                // If the track failed to initialise, run returns here and the thread ends without
                // sound, so stop still returns.
                audioTrack!!.release()
                return
            }

            audioTrack!!.play()

            val samples = ShortArray(bufferSize)
            var amplitude = 0.0
            var freq = frequency
            var inc = freq * angleIncrement
            var angle = 0.0

            while (thread != null) {
                var i = 0
                while (i < samples.size) {
                    // One-pole smoothing: each sample closes 1/4096 of the gap to the target. At
                    // 48000 Hz that covers about 63% of a change in roughly 85 ms, which avoids
                    // clicks.
                    freq += (frequency - freq) / 4096
                    // Amplitude starts at 0, so the tone fades in at start and fades out when
                    // muted.
                    amplitude += ((if (mute) 0.0 else level) - amplitude) / 4096
                    // This wraps the phase into about -π..π. Once angle reaches π, the step
                    // subtracts 2π; for example, 3.1876 + 0.0576 − 2π ≈ −3.038. Because the test
                    // runs before the add, angle can pass π by up to one step.
                    if (angle < PI) {
                        inc = freq * angleIncrement
                    } else {
                        inc = (freq * angleIncrement) - (2 * PI)
                    }
                    angle += inc

                    // All three shapes come from the same phase. Sine uses sin(angle), square uses
                    // the sign of angle, and sawtooth ramps linearly as angle/π goes from −1 to 1
                    // and then drops.
                    when (waveform) {
                        SINE -> {
                            samples[i] = Math.round(Math.sin(angle) * amplitude).toShort()
                        }
                        SQUARE -> {
                            val sample = if (angle > 0) amplitude else -amplitude
                            samples[i] = sample.toInt().toShort()
                        }
                        SAWTOOTH -> {
                            samples[i] = Math.round((angle / PI) * amplitude).toShort()
                        }
                    }
                    i++
                }
                // In stream mode this call blocks until the track accepts the buffer, which paces
                // the loop to the playback rate.
                audioTrack!!.write(samples, 0, samples.size)
            }

            //Stop audioTrack when thread is null and release audioTrack
            audioTrack!!.stop()
            audioTrack!!.release()
        }

        companion object {
            const val SINE = 0
            const val SQUARE = 1
            const val SAWTOOTH = 2
        }
    }

    var df = DecimalFormat("#.00")
    private var audio: Audio? = null

    // Bookmarks list
    private var bookmarks: List<Double>? = null
    private var darkTheme = false
    private var sleep = false
    private var phoneListener: PhoneStateListener? = null
    /**
     * A partial wake lock keeps the CPU running with the screen off, so the tone continues. It is
     * held from onCreate until onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frequency)

        val powerManager: PowerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Constants.LOCK)
        wakeLock?.acquire()

        audio = Audio()
        // Playback starts at once as a 440 Hz sine, fading in.
        audio?.start()

        findViewById<ImageView>(R.id.btn_sine)?.setOnClickListener {
            setImageResources(it)
            audio?.waveform = Audio.SINE
            // Choosing any waveform also clears mute.
            audio?.mute = false
        }
        findViewById<ImageView>(R.id.btn_saw)?.setOnClickListener {
            setImageResources(it)
            audio?.waveform = Audio.SAWTOOTH
            audio?.mute = false
        }
        findViewById<ImageView>(R.id.btn_squ)?.setOnClickListener {
            setImageResources(it)
            audio?.waveform = Audio.SQUARE
            audio?.mute = false
        }
        findViewById<ImageView>(R.id.btn_sound)?.setOnClickListener {
            setImageResources(it)
            // This button only mutes; tapping a waveform button is what unmutes.
            audio?.mute = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop runs before the lock is released, so the audio thread has ended before the CPU may
        // sleep.
        audio?.stop()
        wakeLock?.release()
    }

    /**
     * Gives the tapped button its highlighted drawable and resets the other three; any other view
     * id changes nothing.
     */
    private fun setImageResources(view: View?) {
        when (view?.id) {
            R.id.btn_sine -> {
                findViewById<ImageView>(R.id.btn_sine)?.setImageResource(R.drawable.ic_sine_click)
                findViewById<ImageView>(R.id.btn_saw)?.setImageResource(R.drawable.ic_saw)
                findViewById<ImageView>(R.id.btn_squ)?.setImageResource(R.drawable.ic_squ)
                findViewById<ImageView>(R.id.btn_sound)?.setImageResource(R.drawable.ic_sound)
            }
            R.id.btn_saw -> {
                findViewById<ImageView>(R.id.btn_saw)?.setImageResource(R.drawable.ic_saw_click)
                findViewById<ImageView>(R.id.btn_sine)?.setImageResource(R.drawable.ic_sine)
                findViewById<ImageView>(R.id.btn_squ)?.setImageResource(R.drawable.ic_squ)
                findViewById<ImageView>(R.id.btn_sound)?.setImageResource(R.drawable.ic_sound)
            }
            R.id.btn_squ -> {
                findViewById<ImageView>(R.id.btn_sine)?.setImageResource(R.drawable.ic_sine)
                findViewById<ImageView>(R.id.btn_saw)?.setImageResource(R.drawable.ic_saw)
                findViewById<ImageView>(R.id.btn_squ)?.setImageResource(R.drawable.ic_squ_click)
                findViewById<ImageView>(R.id.btn_sound)?.setImageResource(R.drawable.ic_sound)
            }
            R.id.btn_sound -> {
                findViewById<ImageView>(R.id.btn_sine)?.setImageResource(R.drawable.ic_sine)
                findViewById<ImageView>(R.id.btn_saw)?.setImageResource(R.drawable.ic_saw)
                findViewById<ImageView>(R.id.btn_squ)?.setImageResource(R.drawable.ic_squ)
                findViewById<ImageView>(R.id.btn_sound)?.setImageResource(R.drawable.ic_sound_click)
            }
        }
    }
}
