/*
 * Game entry point that queues every texture, sound, music track, skin and atlas the screens and
 * actors read, blocks until all are loaded, then opens the main screen. The public manager is the
 * shared asset store: actors fetch from it by the same path strings, so a path renamed here must
 * be renamed there too. The AdHandler given to the constructor is kept and handed back unchanged
 * by getAdHandler.
 */
package com.sytarex.marcianito;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.sytarex.marcianito.screens.MainScreen;

public class MarcianoClass extends Game {
    private AdHandler adHandler;

	public AssetManager manager;
	
	public MarcianoClass(AdHandler adHandler) {
		this.adHandler = adHandler;
	}

	@Override
	public void create() {
		manager = new AssetManager();
		
		//Add sprites to Asset Manager
		manager.load("tank.png", Texture.class);
		manager.load("projectile1.png", Texture.class);
		manager.load("projectile2.png", Texture.class);
		manager.load("sprites/barrier.png", Texture.class);
		manager.load("heart.png", Texture.class);

		//Add music and sounds to Asset Manager
		manager.load("music & sounds/nunca me faltes_8bits.ogg", Music.class);
		manager.load("music & sounds/explosion.ogg", Sound.class);
		manager.load("music & sounds/invaderkilled.ogg", Sound.class);
		manager.load("music & sounds/shoot.ogg", Sound.class);

		//Add skin to Asset Manager
		manager.load("uiskin/uiskin.json", Skin.class);
		
		//Add texture atlas to Asset Manager
		manager.load("marcianos.pack", TextureAtlas.class);
		
		//Add background images to Asset Manager
		for (int i = 1; i <= 5; i++) {
			// Queues background_1.png through background_5.png; asking the manager for any other
			// index fails, because that asset was never loaded.
			manager.load("backgrounds/background_"+ i +".png", Texture.class);
		}
		
		//Add icons to Asset Manager
		manager.load("icons/sound_on_icon.png", Texture.class);
		manager.load("icons/sound_off_icon.png", Texture.class);
		manager.load("icons/music_on_icon.png", Texture.class);
		manager.load("icons/music_off_icon.png", Texture.class);
		manager.load("icons/controller_off_icon.png", Texture.class);
		manager.load("icons/controller_on_icon.png", Texture.class);
		
		// Blocks until every queued asset is loaded, so MainScreen and the actors can call
		// manager.get straight away without waiting.
		manager.finishLoading();
		setScreen(new MainScreen(this));
	}

    public AdHandler getAdHandler() {
        return adHandler;
    }
}
