package com.quavarix.sound.generator.ui.frequency

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Test-only stand-in for the audio device: Robolectric's AudioTrack reports no output rate and drops
 * what is written as shorts; this shadow gives 48 kHz and keeps the last buffer written.
 */
@Implements(AudioTrack::class)
class AudioTrackRecorder : ShadowAudioTrack() {
    @Implementation
    fun write(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int): Int {
        samples = audioData.copyOfRange(offsetInShorts, offsetInShorts + sizeInShorts)
        Thread.sleep(1)
        return sizeInShorts
    }

    companion object {
        @Volatile
        var samples = ShortArray(0)

        @Implementation
        @JvmStatic
        fun native_get_output_sample_rate(streamType: Int) = 48000
    }
}
