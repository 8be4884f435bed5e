package com.brivolix.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;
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
            sound = Assets.instance.assetManager.get("sounds/" + name + ".ogg", Sound.class);
            sounds.put(name, sound);
        }
        lastPlayed = name;
        Gdx.app.debug("SoundManager", "play " + name);
        if (massiveSoundPlayer != null) {
            massiveSoundPlayer.play(sound, 1f);
        } else {
            sound.play();
        }
    }
}
