/*
 * Plays named sound files and caches each Sound after its first lookup in the asset manager. When
 * a MassiveSoundPlayer has been set, playback goes to it at full volume; otherwise Sound.play is
 * called directly. The event methods map game events to file names. The frequent ones go through
 * playThrottled, which keeps a last play time for each name. One shared instance comes from
 * getInstance.
 */
package com.brivolix.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;
import com.brivolix.assets.Assets;

/**
 * Plays the game's sounds. Sounds that fire many times a second go through the platform's
 * MassiveSoundPlayer, off the render thread.
 */
public class SoundManager {
    public interface MassiveSoundPlayer {
        void play(Sound sound, float volume);
    }

    private static SoundManager instance;
    private MassiveSoundPlayer massiveSoundPlayer;
    private final ObjectMap<String, Sound> sounds = new ObjectMap<>();
    public String lastPlayed;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public void setMassiveSoundPlayer(MassiveSoundPlayer massiveSoundPlayer) {
        this.massiveSoundPlayer = massiveSoundPlayer;
    }

    /**
     * Plays sounds/NAME.ogg, loaded on first use.
     */
    public void play(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            // Later calls take the Sound from the sounds map and skip the asset manager.
            sound = Assets.instance.assetManager.get("sounds/" + name + ".ogg", Sound.class);
            sounds.put(name, sound);
        }
        lastPlayed = name;
        Gdx.app.debug("SoundManager", "play " + name);
        // The platform player always gets volume 1f. The fallback plays at the sound's default
        // volume.
        if (massiveSoundPlayer != null) {
            massiveSoundPlayer.play(sound, 1f);
        } else {
            sound.play();
        }
    }

    private final ObjectMap<String, Long> lastPlayTimes = new ObjectMap<>();

    /**
     * Plays the name at most once every minGapMs milliseconds.
     */
    private void playThrottled(String name, long minGapMs) {
        long now = TimeUtils.millis();
        Long last = lastPlayTimes.get(name);
        // With minGapMs 100 and a last play at 1000 ms, a call at 1050 ms is dropped (50 < 100)
        // and a call at 1100 ms plays. A dropped call does not store its time, so the gap always
        // counts from the last sound that actually played.
        if (last != null && now - last < minGapMs) return;
        lastPlayTimes.put(name, now);
        play(name);
    }

    /**
     * A plane's shot: sounds/shoot_TYPE.ogg.
     */
    public void onPlaneShoot(int planeId, int level, int soundType) {
        // The throttle key is the file name, so every plane with the same soundType shares one 100
        // ms gap.
        playThrottled("shoot_" + soundType, 100);
    }

    public void onPlane8Firing(int level) {
        playThrottled("plane8_firing", 500);
    }

    public void onPlane8Ignite(int level) {
        play("plane8_ignite");
    }

    public void onDefenseBulletHit(int level) {
        playThrottled("defense_hit", 100);
    }

    /**
     * A boss opens up: sounds/boss_transform.ogg.
     */
    public void onBossTransform() {
        play("boss_transform");
    }
}
