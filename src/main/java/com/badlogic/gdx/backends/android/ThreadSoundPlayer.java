package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.audio.Sound;
import com.brivolix.managers.SoundManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays sounds on one background thread, so that many shots a second never hold up rendering.
 */
public class ThreadSoundPlayer implements SoundManager.MassiveSoundPlayer {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void play(final Sound sound, final float volume) {
        executor.execute(() -> sound.play(volume));
    }
}
