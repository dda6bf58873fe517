/*
 * Queues and then serves the images, atlases, animation library, fonts and audio the game uses,
 * through two libGDX AssetManager instances held in static fields. loadAudio and loadImages only
 * queue files. update must then be called repeatedly, typically once per frame, until it returns
 * true. Only after that may the get methods be used, since AssetManager.get throws for a file that
 * has not finished loading. Both load methods must run before update or getProgress, which would
 * otherwise dereference a null manager.
 */
package com.elvito.struggletosurvive;

import app.animation.Library;

import app.atlas.AtlasLoader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Assets {

	/**
	 * Null until loadImages runs. Each call to a load method creates a fresh manager, so assets
	 * loaded earlier are no longer reachable through the field.
	 */
	public static AssetManager imageManager = null;
	public static AssetManager audioManager = null;

	public static void loadAudio() {
		audioManager = new AssetManager();
		audioManager.load("music/mainmenu.mp3", Music.class);
		// Queues game1.mp3 through game10.mp3. Adding 1 turns the 0-based counter into 1-based
		// file names, so i = 0 gives "music/game1.mp3".
		for (int i = 0; i < 10; i++)
			audioManager.load("music/game" + (i + 1) + ".mp3", Music.class);

		audioManager.load("music/win.mp3", Music.class);
		audioManager.load("music/lose.mp3", Music.class);

		// Short effects are queued as Sound, which libGDX keeps in memory for overlapping
		// playback, while the tracks above are Music, streamed from the file.
		audioManager.load("music/button.mp3", Sound.class);
		audioManager.load("music/shoot.mp3", Sound.class);
		audioManager.load("music/silk_fly.mp3", Sound.class);
		audioManager.load("music/fly_dead.mp3", Sound.class);
		audioManager.load("music/spider_dead.mp3", Sound.class);
		audioManager.load("music/silk.mp3", Sound.class);
		audioManager.load("music/silk_contact.mp3", Sound.class);
		audioManager.load("music/silk_b.mp3", Sound.class);
		audioManager.load("music/tictac.mp3", Sound.class);
		audioManager.load("music/cut.mp3", Sound.class);
		audioManager.load("music/chuonchuon.mp3", Sound.class);
		
	}

	public static void loadImages(MainGame game) {
		imageManager = new AssetManager();

		imageManager.load("images/menu/bg_main.jpg", Texture.class);
		imageManager.load("images/menu/bg_blur.png", Texture.class);
		imageManager.load("images/insects/main/spider_main.png", Texture.class);
		imageManager.load("images/insects/main/bee_main.png", Texture.class);
		imageManager.load("images/insects/main/fly_main.png", Texture.class);
		imageManager.load("images/insects/main/khoi.png", Texture.class);
		imageManager.load("images/insects/main/xoet.png", Texture.class);
		imageManager.load("images/insects/main/shadow.png", Texture.class);

		imageManager.load("images/menu/bg_stage.jpg", Texture.class);
		imageManager.load("images/menu/bg_level.png", Texture.class);
		imageManager.load("images/share.png", Texture.class);

		imageManager.load("images/buttons/buttons.atlas", TextureAtlas.class);
		imageManager.load("images/setting/setting.atlas", TextureAtlas.class);
		imageManager.load("images/menu/stage/stage_menu.atlas", TextureAtlas.class);
		imageManager.load("images/menu/shop/shop.atlas", TextureAtlas.class);
		imageManager.load("images/menu/items.atlas", TextureAtlas.class);
		imageManager.load("images/menu/achi/achiv.atlas", TextureAtlas.class);

		imageManager.load("images/insects/insects.atlas", TextureAtlas.class);
		// The loader for Library must be registered before the .scml file is queued, or
		// AssetManager has no loader for that type.
		imageManager.setLoader(Library.class, new AtlasLoader());
		imageManager.load("images/insects/insects.scml", Library.class);

		imageManager.load("images/insects/rope.png", Texture.class);
		imageManager.load("images/insects/win.png", Texture.class);
		imageManager.load("images/insects/sleep.png", Texture.class);
		imageManager.load("images/insects/lose.png", Texture.class);
		imageManager.load("images/insects/boom.png", Texture.class);
		imageManager.load("images/insects/khoi.png", Texture.class);
		imageManager.load("images/kill/kill1.png", Texture.class);
		imageManager.load("images/kill/kill2.png", Texture.class);
		imageManager.load("images/kill/kill3.png", Texture.class);
		imageManager.load("images/intros/toast_item.png", Texture.class);
		imageManager.load("images/insects/adhesive.png", Texture.class);
		imageManager.load("images/insects/shock.png", Texture.class);
		
		
		imageManager.load("fonts/font_a.fnt", BitmapFont.class);
		imageManager.load("fonts/font_b.fnt", BitmapFont.class);
		imageManager.load("fonts/font_c.fnt", BitmapFont.class);
		imageManager.load("fonts/font_a_1.fnt", BitmapFont.class);
		
	}

	/**
	 * Reports image loading only, scaled from 0–1 to a percentage, so a manager halfway done
	 * returns 50.
	 */
	public static float getProgress() {
		return imageManager.getProgress() * 100;
	}

	/**
	 * The && short-circuits, so audioManager.update is not called until every image has loaded.
	 * Audio loading therefore starts only after the images finish, and the result is true once
	 * both queues are done.
	 */
	public static boolean update() {
		return imageManager.update() && audioManager.update();
	}

	/**
	 * Sets linear min and mag filtering on the shared texture at every call, so each caller gets
	 * smoothed scaling.
	 */
	public static Texture getTexture(String fileName) {
		Texture texture = imageManager.get(fileName, Texture.class);
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return texture;
	}
	
	public static TextureAtlas getAtlas(String name) {
		return imageManager.get(name, TextureAtlas.class);
	}

	/**
	 * Applies the same linear filtering to the texture behind the font's glyph page.
	 */
	public static BitmapFont getFont(String name) {
		BitmapFont font = imageManager.get(name, BitmapFont.class);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return font;
	}

	public static Library getAnimation(String name) {
		return imageManager.get(name, Library.class);
	}

	public static Music getMusic(String name) {
		return audioManager.get(name, Music.class);
	}

	public static Sound getSound(String name) {
		return audioManager.get(name, Sound.class);
	}

}
