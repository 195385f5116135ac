/*
 * Loads one particle effect per Type when the singleton is first requested and hands out pooled
 * copies of it. Each effect file is read from a folder chosen by type, and every emitter that has
 * an image path gets one sprite from the particles atlas taken from RBaseLoader. The seven colour
 * types instead use sprites named "<Type>_parts<index>". After loading, one pool per Type is made
 * whose new objects wrap that type's template effect. Callers take effects with provide and must
 * give them back to free under the same Type.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.objects.CustomParticleEffect;

import java.io.File;
import java.util.HashMap;

public class ParticlesProvider implements Disposable {
	private static ParticlesProvider instance;
	/**
	 * Read once from RBaseLoader.particlesAtlas in the constructor, so that atlas must already be
	 * loaded when getInstance is first called, because load asks it for sprites.
	 */
	private TextureAtlas atlas;
	
	/**
	 * Template effects, one per Type, filled by load. Pools copy from these when they need a new
	 * object, so a template must stay here for as long as its pool may grow.
	 */
	private final HashMap<Type, ParticleEffect> effectHashMap = new HashMap<Type, ParticleEffect>();
	private final HashMap<Type, Pool<CustomParticleEffect>> pools = new HashMap<Type, Pool<CustomParticleEffect>>();
	private static final String GAME_PARTICLES_FOLDER = "Game/";
	private static final String DISMISS_PARTICLES_FOLDER = "Dismiss/";
	private static final String BASE_PATH = "gfx/Effects/Particles/";
	
	private ParticlesProvider() {
		atlas = RBaseLoader.particlesAtlas;
		
		load();
		// Pools read effectHashMap only when they create an object, but load has to run first so
		// every template exists before the first provide.
		initPools();
	}
	
	public static ParticlesProvider getInstance() {
		if (instance == null) {
			instance = new ParticlesProvider();
		}
		return instance;
	}
	
	/**
	 * Checks the jewel model's enum, not Type. It returns true only for the nineteen listed jewel
	 * types and false for every other value.
	 */
	public static boolean hasSpecificParticles(JewelType type) {
		switch (type) {
			case Hard_stone:
			case Vistup_small:
			case Vistup_medium:
			case Vistup_big:
			case Vistup4:
			case MegaStone:
			case Stone:
			case Ice:
			case IceClear2:
			case IceClear:
			case Bomb:
			case Gift1:
			case Gift2:
			case Gift3:
			case Wired1:
			case Wired2:
			case Wired3:
			case Bee:
			case Egg1:
				return true;
		}
		return false;
	}
	
	/**
	 * Each pool's newObject captures its loop's type, so an empty pool builds a new
	 * CustomParticleEffect from the matching template. A freed effect is reused on the next
	 * obtain.
	 */
	private void initPools() {
		for (final Type type : Type.values()) {
			Pool<CustomParticleEffect> pool = new Pool<CustomParticleEffect>() {
				@Override
				protected CustomParticleEffect newObject() {
					return new CustomParticleEffect(effectHashMap.get(type));
				}
			};
			pools.put(type, pool);
		}
	}
	
	public void load() {
		for (Type type : Type.values()) {
			ParticleEffect particleEffect = new ParticleEffect();
			// Example: Bomb reads "gfx/Effects/Particles/Game/bomb_expl.p".
			particleEffect.loadEmitters(Gdx.files.internal(BASE_PATH + getSourcePath(type)));
			String imagePaths[] = null;
			// The colour types share one effect file, jewel_parts.p, and tell their jewels apart
			// only by these sprite names. For example, Blue gives emitter 0 "Blue_parts0", emitter
			// 1 "Blue_parts1" and emitter 2 "Blue_parts2".
			if (type.isBaseType()) {
				imagePaths = new String[3];
				for (int i = 0; i < imagePaths.length; i++) {
					imagePaths[i] = type.toString() + "_parts" + i;
				}
			}

			int count = particleEffect.getEmitters().size;
			for (int i = 0; i < count; i++) {
				ParticleEmitter emitter = particleEffect.getEmitters().get(i);
				// An emitter with no image path keeps its sprites and is skipped.
				String imagePathFromEffect = emitter.getImagePaths().isEmpty() ? null : emitter.getImagePaths().first();
				if (imagePathFromEffect != null) {
					// Turns the path stored in the effect into an atlas region name. For example,
					// "images\\spark.png" becomes "images/spark.png", then "spark.png", then
					// "spark". Backslashes are swapped first so File.getName can strip the
					// folders.
					String frameName = imagePathFromEffect.replace('\\', '/');
					frameName = new File(frameName).getName();

					int dotIndex = frameName.lastIndexOf('.');
					if (dotIndex != -1) frameName = frameName.substring(0, dotIndex);

					// For colour types, the type-based name replaces the one derived from the
					// file, using the emitter's index.
					if (imagePaths != null) {
						frameName = imagePaths[i];
					}

					Sprite sprite = atlas.createSprite(frameName);
					// A missing region stops loading with an exception instead of leaving the
					// emitter without a sprite.
					if (sprite == null)
						throw new IllegalArgumentException("SpriteSheet missing image: " + frameName);
					// Each emitter ends up with exactly one sprite.
					emitter.setSprites(Array.with(sprite));
				}
			}
			effectHashMap.put(type, particleEffect);
		}
	}
	
	/**
	 * Moves the effect to (-100, -100) before pooling it, so it starts from there when it is
	 * handed out again. The cast holds for effects made by provide. The Type must be the one used
	 * to obtain the effect, or the effect goes into another type's pool.
	 */
	public void free(Type type, ParticleEffect particleEffect) {
		particleEffect.setPosition(-100, -100);
		pools.get(type).free((CustomParticleEffect) particleEffect);
	}
	
	public CustomParticleEffect provide(Type type) {
		return pools.get(type).obtain();
	}
	
	/**
	 * Maps each type to its effect file under BASE_PATH. Colour types use the Dismiss folder,
	 * bonuses use the Game folder, and the firework and winning stars use the Menu folder. Several
	 * types share one file, for example the four Vistup values and box.p.
	 */
	private String getSourcePath(Type type) {
		switch (type) {
			case Blue:
			case Green:
			case Yellow:
			case Orange:
			case Turquoise:
			case Red:
			case Violet:
				return DISMISS_PARTICLES_FOLDER + "jewel_parts.p";
				
			case Magnet:
				return GAME_PARTICLES_FOLDER + "magnet.p";
				
			case Wave:
				return GAME_PARTICLES_FOLDER + "Wave_field.p";
				
			case Rocket:
				return GAME_PARTICLES_FOLDER + "rocket.p";
				
			case FireHeat:
				return GAME_PARTICLES_FOLDER + "fire_heatwave.p";
				
			case Gravity_change:
				return GAME_PARTICLES_FOLDER + "gravity_change.p";
				
			case Appear:
				return GAME_PARTICLES_FOLDER + "bonus_appear.p";
				
			case Bomb:
				return GAME_PARTICLES_FOLDER + "bomb_expl.p";
				
			case DoubleBomb:
				return GAME_PARTICLES_FOLDER + "bomb_expl_double.p";
				
			case BusterShuffle:
				return GAME_PARTICLES_FOLDER + "jewels_magic_sparks.p";
				
			case RocketSmoke:
				return GAME_PARTICLES_FOLDER + "rocket_smoke.p";
				
			case Gravity:
				return GAME_PARTICLES_FOLDER + "gravity_field.p";
				
			case MegaBonus:
				return GAME_PARTICLES_FOLDER + "Megapowerup.p";
				
			case MagnetMagnet:
				return GAME_PARTICLES_FOLDER + "Magnet_magnet.p";
				
			case MagnetMagnetExplosion:
				return GAME_PARTICLES_FOLDER + "Magnet_magnet_expl.p";
				
			case WaveMagnet:
				return GAME_PARTICLES_FOLDER + "wave_magnet.p";
			
			case StuffGenerator:
				return GAME_PARTICLES_FOLDER + "Stuff_generator.p";
			
			case FireWrok:
				return "Menu/firework.p";
				
			case WinningStar:
				return "Menu/Win_Stars.p";
				
			case Snake:
				return GAME_PARTICLES_FOLDER + "snake_destr.p";
				
			case TeleportIn:
				return GAME_PARTICLES_FOLDER + "teleport_blue.p";
				
			case TeleportOut:
				return GAME_PARTICLES_FOLDER + "teleport_orange.p";
				
			case DismissBase:
				return DISMISS_PARTICLES_FOLDER + "jewel_dismiss.p";
				
			case DefaultDismiss:
				return DISMISS_PARTICLES_FOLDER + "standart_dismiss.p";
				
			case IceWall:
				return DISMISS_PARTICLES_FOLDER + "ice_wall.p";
				
			case IceWall2:
				return DISMISS_PARTICLES_FOLDER + "ice_wall2.p";
				
			case Egg1:
				return DISMISS_PARTICLES_FOLDER + "egg.p";
				
			case Bee:
				return DISMISS_PARTICLES_FOLDER + "Fragile_gen.p";
				
			case Stone:
				return DISMISS_PARTICLES_FOLDER + "stone.p";
				
			case Vistup_small:
			case Vistup_medium:
			case Vistup_big:
			case Vistup4:
				return DISMISS_PARTICLES_FOLDER + "box.p";
				
			case Wired1:
			case Wired2:
			case Wired3:
				return DISMISS_PARTICLES_FOLDER + "spider_web.p";
				
			case Ice:
				return DISMISS_PARTICLES_FOLDER + "Ice_cube2.p";
				
			case IceClear2:
			case IceClear:
				return DISMISS_PARTICLES_FOLDER + "ice_cube.p";
				
			case Hard_stone:
				return DISMISS_PARTICLES_FOLDER + "powerup_stone.p";
				
			case Gift1:
			case Gift2:
			case Gift3:
				return DISMISS_PARTICLES_FOLDER + "gift.p";
				
			case MegaStone:
				return DISMISS_PARTICLES_FOLDER + "powerful_box.p";
				
		}
		// Every current Type has a case above. A constant added without one would load from
		// BASE_PATH alone.
		return "";
	}
	
	@Override
	public void dispose() {
		// Only empties the template map; the pools and the singleton stay as they are. After this,
		// a pool that must create an object passes null to CustomParticleEffect.
		effectHashMap.clear();
	}
	
	public enum Type {
		Yellow, Blue, Turquoise, Orange, Red, Violet, Green, Egg1,
		Magnet, Wave, Rocket, RocketSmoke, Gravity, DismissBase,
		Appear, Bomb, MegaBonus, MagnetMagnet, MagnetMagnetExplosion, WaveMagnet, DefaultDismiss,
		BusterShuffle, FireHeat, Bee, Hard_stone,MegaStone,
		Stone, Vistup_small, Vistup_medium, Vistup_big, Vistup4, IceWall,
		IceClear2, IceClear, Ice, DoubleBomb, StuffGenerator, WinningStar, FireWrok,
		Gravity_change, Snake, IceWall2,
		Gift1, Gift2, Gift3, Wired1, Wired2, Wired3, TeleportIn, TeleportOut;
		
		/**
		 * True only for the seven colour types. load uses it to choose the per-index sprite names.
		 */
		public boolean isBaseType() {
			switch (this) {
				case Blue:
				case Green:
				case Yellow:
				case Orange:
				case Turquoise:
				case Red:
				case Violet:
					return true;
				default:
					return false;
			}
		}
	}
}
