/*
 * Plays music and sound effects from Assets and triggers vibration, each gated by one of three
 * static switches that SaveData loads and saves. Each method fetches its clip from Assets at call
 * time, so Assets must have finished loading the audio before any method here runs.
 */
package com.elvito.struggletosurvive;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class Sounds {
	public static Music levelMusic;
	public static boolean musicOn = true;
	public static boolean soundOn = true;
	public static boolean vibrateOn = true;

	public static void updateMenuMusic() {
		// With music on, the menu track loops; with music off, it stops. Calling this after
		// changing musicOn applies the change.
		if (musicOn) {
			Music menuMusic = Assets.getMusic("music/mainmenu.mp3");
			menuMusic.setLooping(true);
			menuMusic.play();
		} else
			Assets.getMusic("music/mainmenu.mp3").stop();
	}
	
	public static void stopMenuMusic() {
		// The playing state is checked first, so stop is skipped while the track is idle.
		if (Assets.getMusic("music/mainmenu.mp3").isPlaying())
			Assets.getMusic("music/mainmenu.mp3").stop();
	}

	public static void playButton() {
		if (soundOn)
			Assets.getSound("music/button.mp3").play();
	}
	
	public static void playChirp() {
		if (soundOn)
			Assets.getSound("music/chuonchuon.mp3").play();
	}

	public static void vibrate(int milliseconds) {
		if (vibrateOn)
			Gdx.input.vibrate(milliseconds);
	}

	public static void playClock() {
		if (soundOn)
			Assets.getSound("music/tictac.mp3").play();
	}

	public static void playShoot() {
		if (soundOn)
			Assets.getSound("music/shoot.mp3").play();
	}

	public static void playSilkFly() {
		if (soundOn)
			Assets.getSound("music/silk_fly.mp3").play();
	}

	public static void playSilkContact() {
		if (soundOn)
			Assets.getSound("music/silk_contact.mp3").play();
	}
 
	public static void playSilk() {
		if (soundOn)
			Assets.getSound("music/silk.mp3").play();
	}

	public static void playSilkAlt() {
		if (soundOn)
			Assets.getSound("music/silk_b.mp3").play();
	}
	
	public static void playCut(){
		if(soundOn)
			Assets.getSound("music/cut.mp3").play();
	}

	public static void playFlyDead() {
		if (soundOn)
			Assets.getSound("music/fly_dead.mp3").play();
	}

	public static void playSpiderDead() {
		if (soundOn)
			Assets.getSound("music/spider_dead.mp3").play();
	}

	/**
	 * The win and lose jingles are Music, so they follow musicOn, not soundOn.
	 */
	public static void playWin() {
		if (musicOn)
			Assets.getMusic("music/win.mp3").play();
	}

	public static void playLose() {
		if (musicOn)
			Assets.getMusic("music/lose.mp3").play();
	}

}
