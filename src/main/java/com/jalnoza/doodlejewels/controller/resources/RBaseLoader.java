/*
 * Queues the game's shared graphics for loading and then files them under string keys for the rest
 * of the code to look up. load() registers atlases and standalone PNGs with the libGDX
 * AssetManager. init() runs once the manager has finished loading them: it fetches each asset and
 * writes single regions into atlas, frame sequences into animations and whole textures into
 * textures, all three being maps handed in by the caller. Many keys are constant names of the
 * nested enums, and because HashMap.put replaces an existing entry, the order of the add steps in
 * init() decides which region some keys finally hold. The progress-bar atlas is also exposed
 * through the static particlesAtlas.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.GameHelper;

import java.util.HashMap;

/**
 * Declares no manager field of its own; the manager used throughout is the one passed up through
 * super(manager) and reached via RLoader. Each loaded asset is read back with the same path string
 * it was queued under, so a path edited in load() must be edited in the matching lookup too.
 */
public class RBaseLoader extends RLoader {

    /**
     * Prefixes glued onto region names inside jewels.pack, so a region is looked up as a path-like
     * name such as JEWELS_FOLDER + "Bomb" = "jewels/Bomb". They are not file-system folders of the
     * loader itself, only parts of region names.
     */
    private static final String JEWELS_FOLDER = "jewels/";
    private static final String JEWELS_FOLDER_2 = "jewels2/";
    private static final String LIGHT_FOLDER = "light/";
    private static final String MEGA_FOLDER = "mega/";
    private static final String OTHER_FOLDER = "other/";
    /**
     * Key to single region, filled by the add methods; the same map object the caller passed in,
     * so its entries outlive this loader.
     */
    private HashMap<String, TextureAtlas.AtlasRegion> atlas;
    /**
     * Key to ordered frame arrays, used for animations and for digit sets where the array index
     * picks the frame.
     */
    private HashMap<String, TextureAtlas.AtlasRegion[]> animations;
    /**
     * Key to whole textures: masks, transition images, shop pictures and the one texture built in
     * code by addGeneratedTextures.
     */
    private HashMap<String, Texture> textures;

    /**
     * Null until init() runs, then the progress_bar.pack atlas; being static, it is shared by
     * every instance and rewritten on each init() call.
     */
    public static TextureAtlas particlesAtlas;

    /**
     * Returns whatever init() last stored, or null if init() has not run yet.
     */
    public static TextureAtlas getParticlesAtlas() {
        return particlesAtlas;
    }

    /**
     * Keeps references to the three maps rather than copies, so every put made later in init()
     * lands directly in the caller's maps.
     */
    public RBaseLoader(AssetManager manager,
                       HashMap<String, TextureAtlas.AtlasRegion> atlas,
                       HashMap<String, TextureAtlas.AtlasRegion[]> animations,
                       HashMap<String, Texture> textures) {
        super(manager);
        // Assigned only here; nothing in this class replaces these map references afterwards.
        this.atlas = atlas;
        this.animations = animations;
        this.textures = textures;
    }

    /**
     * addPopup() loops over every constant and looks up a popups.pack region with the same name,
     * storing it under that name; adding a constant therefore adds a lookup for a region of that
     * exact name.
     */
    public enum TextureLanguage {
        Language_En,
        Language_Ru,
        Language_Pol,
        Language_Ua,
        Language_Ger,
        Language_Ital,
        Language_Fran,
        Language_Spain,
        Language_Brasil,
        Language_Portugal,
        Language_Tur
    }

    /**
     * Constant names serve as string keys through toString(); this class itself does not put any
     * of these keys.
     */
    public enum EGameSceneKeys {Background, Background_Game, Tile_1, Tile_2, Tile_3, Base_bonus_count, Base_bonus}

    /**
     * addUI() puts six of these names as single regions and Plashka as a frame array, each taken
     * from popups.pack under the identical region name.
     */
    public enum EUIElemets {Plashka, Heals, Jewels, Settings, Shop, Leter, Liderboard}

    /**
     * Only Bonus_number_x, lighting_ring and gradient are written in this class, and they go into
     * different maps: the first two into atlas, gradient into textures.
     */
    public enum ETextureKeys {
        Ring,
        Line,
        Circle,
        fire_ring,
        lighting_ring,
        Bonus_number_x,
        gradient
    }

    /**
     * addProgressBar() loops over all six constants, so every one must name a region in
     * progress_bar.pack; Star_on is then put a second time from the region named Star.
     */
    public enum EProgressBar {Background_bar, Content, Foreground, Star_light, Star_off, Star_on}

    /**
     * Transition_down and Transition_up become atlas regions, while Transition_shadow,
     * Transition_diamond and Transition_mask become textures; Transition_diamond reads glint.png
     * and Transition_mask reads Transition/mask.png, not the file under gfx/Masks.
     */
    public enum ETransition {Transition_down, Transition_shadow, Transition_up, Transition_diamond, Transition_mask}

    /**
     * Both constants are looked up one to one in preloader.pack by addPreloader().
     */
    public enum EPreloader {Blinked_glass, Progress_line}

    /**
     * Constant names used as string keys; this class writes none of them.
     */
    public enum ELevels {Background, N, Mox, Level, Star, Karta, Fon, Foregtound_left, Foregtound_right, Foreground_parallax}

    /**
     * Constant names become keys in animations, and in one case (lava_drop) in atlas. Several are
     * filed under a region name that differs from the key: Explosion reads dissmiss_base, Rocket
     * reads rocket_fire, Rocket_launch reads rocket_lift, LightingRing reads
     * jewels2/lighting_bonus.
     */
    public enum EJAnimations {
        crack, LightingRing, LightingDiss, FireDiss, new_bonus, Dwoiki_anim, Bomb, Fire, Lightning, Rainbow, Explosion, dissmiss_base,
        super_dissmiss_0,
        super_dissmiss_1,
        super_dissmiss_2,
        lava, lava_drop,
        lavakam,
        lavakamen,
        lavakamen_appear, mega, Smoke,
        hummer,
        Fire_field_0,
        Fire_field_1,
        Fire_field_2,
        Dwoiki_base, Gelatine, EJAnimations, Gelatine_spot2, Gelatine2,
        Rocket, Rocket_launch, electric_wave, stuff_generator_lightning
    }

    /**
     * Keys for three digit frame arrays built in addNumbers(); each array is looked up by its name
     * and indexed by the caller.
     */
    public enum ENumbers {WHITE_NUMBERS, BIG_NUMBERS, SMALL_NUMBERS}

    /**
     * Keys into textures; addMasks() pairs each one with a PNG under gfx/Masks.
     */
    public enum MasksKeys {
        MaskJewelGlint, Mask_jewel_lightning, Mask_transition, MaskLeftRigthLasVegas
    }

    /**
     * Only queues assets; AssetManager.load returns at once and the files are read later while the
     * manager updates, so nothing here can be fetched until loading has finished.
     */
    @Override
    public void load() {
        // Five atlases come first; every region lookup in init() names one of these pack paths, so
        // a pack removed here leaves those lookups without a loaded atlas.
        manager.load("gfx/Popups/popups.pack", TextureAtlas.class);
        manager.load("gfx/Scenes/Preloader/preloader.pack", TextureAtlas.class);
        manager.load("gfx/Scenes/Transition/transition.pack", TextureAtlas.class);
        // Twenty standalone PNGs are queued in this method, and each one has a matching
        // manager.get call in init() with the identical path and Texture.class.
        manager.load("gfx/Scenes/Transition/Transition_shadow.png", Texture.class);
        manager.load("gfx/Scenes/Transition/glint.png", Texture.class);
        manager.load("gfx/Scenes/Transition/mask.png", Texture.class);
        // jewels.pack backs most regions: the JewelType loop, numbers, totems, animations, glints
        // and portals.
        manager.load("gfx/Jewels/jewels.pack", TextureAtlas.class);

        manager.load("gfx/Scenes/Game/progress_bar/progress_bar.pack", TextureAtlas.class);
        manager.load("gfx/Masks/jewel_lightning_mask.png", Texture.class);
        manager.load("gfx/Masks/big_jewels_glint.png", Texture.class);
        manager.load("gfx/Masks/transition_mask.png", Texture.class);
        manager.load("gfx/Masks/gradient.png", Texture.class);
        manager.load("gfx/Masks/mask_vegas_left_right.png", Texture.class);
        manager.load("gfx/Jewels/Gravity_line.png", Texture.class);
        manager.load("gfx/Jewels/Gravity_line_r.png", Texture.class);

        // Only BtnCross, Number, PlateAds_B and PlateAds_L are read from this atlas, all inside
        // addPopup().
        manager.load("gfx/ads/house_ads.pack", TextureAtlas.class);

        // Six numbered shop images, filed in addPopup() under keys shop_treasure1 to
        // shop_treasure6.
        manager.load("gfx/Popups/shop_treasure1.png", Texture.class);
        manager.load("gfx/Popups/shop_treasure2.png", Texture.class);
        manager.load("gfx/Popups/shop_treasure3.png", Texture.class);
        manager.load("gfx/Popups/shop_treasure4.png", Texture.class);
        manager.load("gfx/Popups/shop_treasure5.png", Texture.class);
        manager.load("gfx/Popups/shop_treasure6.png", Texture.class);

        manager.load("gfx/Popups/Popup_best_offer.png", Texture.class);
        manager.load("gfx/Popups/Popup_boosters.png", Texture.class);
        manager.load("gfx/Popups/Rate_jewels.png", Texture.class);
        manager.load("gfx/Popups/shop_button_green.png", Texture.class);
    }

    /**
     * Must run only after the manager has finished loading everything queued in load(); libGDX
     * AssetManager.get throws when an asset is not loaded yet.
     */
    @Override
    public void init() {
        // Publishes the progress-bar atlas before any add step runs, so code reading
        // particlesAtlas sees it once init() has begun.
        particlesAtlas = manager.get(new AssetDescriptor<>("gfx/Scenes/Game/progress_bar/progress_bar.pack", TextureAtlas.class));
        // Fixed order matters: addJewels() runs before addProgressBar(), so the progress-bar
        // regions put under Bomb, Cross, Line, Magnet, MegaBonus, Rocket, Wave, White,
        // WhiteSpecial and Bottle replace any jewels.pack regions the JewelType loop stored under
        // the same names.
        addPopup();
        addUI();
        addPreloader();
        addNumbers();
        // Inside addJewels() the seven colour keys are overwritten too, from jewels.pack to
        // progress_bar.pack, before this step ends.
        addJewels();
        addMasks();
        addProgressBar();
        // Runs last and does not touch the manager; it builds its texture directly, so it could
        // run in any position without changing the other entries.
        addGeneratedTextures();
    }

    /**
     * Builds a one-pixel texture in code instead of loading a file; a 1x1 texture drawn stretched
     * to any width and height gives a solid block of its single colour.
     */
    public void addGeneratedTextures() {
        // RGB888 has no alpha channel, so whatever alpha the colour carries does not reach the
        // texture.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
        // The four values go to GameHelper.toRGBColor, and the Color it returns becomes the
        // pixmap's draw colour.
        pixmap.setColor(GameHelper.toRGBColor(24, 16, 12, 255));
        // Covers the whole 1x1 pixmap, so the texture's only pixel takes the colour just set.
        pixmap.fillRectangle(0, 0, 1, 1);
        // Each call creates a new Texture and replaces any previous brown_line entry, because
        // HashMap.put overwrites the value under an existing key.
        textures.put("brown_line", new Texture(pixmap));
    }

    /**
     * Writes seven textures: four MasksKeys entries, the gradient and the two gravity lines, every
     * one fetched by the same path queued in load().
     */
    private void addMasks() {
        // The map key is the enum's name while the file name differs, so a caller asks for
        // MaskJewelGlint and receives big_jewels_glint.png.
        textures.put(MasksKeys.MaskJewelGlint.toString(), manager.get("gfx/Masks/" + "big_jewels_glint.png", Texture.class));
        textures.put(MasksKeys.Mask_jewel_lightning.toString(), manager.get("gfx/Masks/" + "jewel_lightning_mask.png", Texture.class));
        textures.put(MasksKeys.Mask_transition.toString(), manager.get("gfx/Masks/" + "transition_mask.png", Texture.class));
        textures.put(MasksKeys.MaskLeftRigthLasVegas.toString(), manager.get("gfx/Masks/" + "mask_vegas_left_right.png", Texture.class));
        // gradient sits in gfx/Masks on disk but its key comes from ETextureKeys, not from
        // MasksKeys.
        textures.put(ETextureKeys.gradient.toString(), manager.get("gfx/Masks/" + "gradient.png", Texture.class));
        // Literal keys here carry no enum, so callers must spell Gravity_line and Gravity_line_r
        // exactly.
        textures.put("Gravity_line", manager.get("gfx/Jewels/Gravity_line.png", Texture.class));
        textures.put("Gravity_line_r", manager.get("gfx/Jewels/Gravity_line_r.png", Texture.class));
    }

    /**
     * Every lookup reads jewels.pack under the jewels/ prefix; digit sets go into animations as
     * arrays and single symbols into atlas.
     */
    private void addNumbers() {
        // Region name is JEWELS_FOLDER + "N_1" = "jewels/N_1", filed under the key WHITE_NUMBERS.
        animations.put(ENumbers.WHITE_NUMBERS.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "N_1"));
        // Separate names: BIG_NUMBERS reads "jewels/N", not "jewels/N_1", so the two digit sets
        // are kept apart only by the "_1" suffix.
        animations.put(ENumbers.BIG_NUMBERS.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "N"));
        animations.put(ENumbers.SMALL_NUMBERS.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "number3"));
        // The combo, x_num_light and x keys equal their region names without the jewels/ prefix.
        atlas.put("combo", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "combo"));
        atlas.put("x_num_light", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "x_num_light"));
        atlas.put("x", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "x"));
        // Region "jewels/number3_+" is a single region, stored in atlas, unlike the number3 frame
        // array one line earlier in animations.
        atlas.put(ETextureKeys.Bonus_number_x.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "number3_+"));
    }

    /**
     * Fills most jewel-related keys in atlas and animations. Later puts here and in
     * addProgressBar() replace earlier ones under the same key, so the final region for a key
     * depends on where its last put sits.
     */
    private void addJewels() {
        // One lookup per JewelType constant, key and region name both from toString(): a constant
        // whose string is Bomb is stored from "jewels/Bomb". Every constant therefore needs a
        // region of that name in jewels.pack.
        for (JewelType jewelType : JewelType.values()) {
            atlas.put(jewelType.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + jewelType.toString()));
        }

        // BottleFluidUp and BottleFluid keep their region names as keys.
        atlas.put("BottleFluidUp", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "BottleFluidUp"));
        atlas.put("BottleFluid", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "BottleFluid"));
        // Key central_diamond is filed from the region named jewels/Diamond, so the key and the
        // region name differ.
        atlas.put("central_diamond", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Diamond"));
        atlas.put("totem_wood_sleep_z", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_wood_sleep_z"));
        atlas.put("totem_wood_eyes", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_wood_eyes"));
        atlas.put("totem_wood_head_shadow", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_wood_head_shadow"));

        atlas.put("totem_snake_icon", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_snake_icon"));
        atlas.put("totem_snake_body_shad", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_snake_body_shad"));

        // These seven puts run after the JewelType loop and replace the jewels.pack regions it
        // stored under the colour keys, so afterwards those keys point into progress_bar.pack;
        // removing them would leave the loop's regions in place.
        atlas.put(JewelType.Blue.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Blue.toString()));
        atlas.put(JewelType.Green.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Green.toString()));
        atlas.put(JewelType.Red.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Red.toString()));
        atlas.put(JewelType.Yellow.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Yellow.toString()));
        atlas.put(JewelType.Violet.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Violet.toString()));
        atlas.put(JewelType.Turquoise.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Turquoise.toString()));
        atlas.put(JewelType.Orange.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Orange.toString()));

        // Key Frame reads region jewels/Box_frame.
        atlas.put("Frame", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Box_frame"));
        atlas.put("Extra_time", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Extra_time"));
        atlas.put("move_arrows", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "move_arrows"));
        atlas.put("Quest_jewel", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Quest_jewel"));
        // Chain is a frame array in animations, unlike the single regions around it.
        animations.put("Chain", findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Chain"));

        atlas.put("totem_spider_sphere", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_sphere"));
        atlas.put("totem_spider_place", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_place"));
        atlas.put("totem_spider_web1", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_web1"));
        atlas.put("totem_spider_web2", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_web2"));
        atlas.put("totem_spider_web3", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_web3"));
        atlas.put("totem_spider_2frame", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_2frame"));
        atlas.put("totem_spider_3frame", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_3frame"));
        atlas.put("totem_spider_4frame", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_4frame"));
        atlas.put("totem_spider_leg1", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_leg1"));
        atlas.put("totem_spider_leg2", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_leg2"));
        atlas.put("totem_spider_leg3", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_leg3"));
        atlas.put("totem_spider_leg4", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_leg4"));
        atlas.put("totem_spider_task", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_task"));

        atlas.put("Destroyer_wire", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Destroyer_wire"));
        atlas.put("totem_spider_trail_start", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "totem_spider_trail_start"));
//Animations
        animations.put(EJAnimations.electric_wave.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", LIGHT_FOLDER + EJAnimations.electric_wave.toString()));
        // electric_wave and stuff_generator_lightning both read from the light/ prefix, e.g.
        // "light/stuff_generator_lightning".
        animations.put(EJAnimations.stuff_generator_lightning.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", LIGHT_FOLDER + EJAnimations.stuff_generator_lightning.toString()));

        // Key LightingDiss is filled from region jewels/Lighting_dissmiss, and FireDiss from
        // jewels/Dissmiss_basic_fire.
        animations.put(EJAnimations.LightingDiss.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Lighting_dissmiss"));
        animations.put(EJAnimations.FireDiss.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Dissmiss_basic_fire"));


        animations.put(EJAnimations.new_bonus.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", LIGHT_FOLDER + EJAnimations.new_bonus.toString()));
        animations.put(EJAnimations.Dwoiki_anim.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", MEGA_FOLDER + EJAnimations.Dwoiki_anim.toString()));
        animations.put(EJAnimations.Bomb.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + EJAnimations.Bomb.toString()));
        animations.put(EJAnimations.Lightning.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", LIGHT_FOLDER + EJAnimations.Lightning.toString()));
        // Key Explosion is filled from the dissmiss_base frames ("jewels/dissmiss_base"), so
        // asking for dissmiss_base in animations finds no entry from this method.
        animations.put(EJAnimations.Explosion.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + EJAnimations.dissmiss_base.toString()));
        animations.put(EJAnimations.Dwoiki_base.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", LIGHT_FOLDER + EJAnimations.Dwoiki_base.toString()));
        animations.put(EJAnimations.hummer.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", MEGA_FOLDER + EJAnimations.hummer.toString()));
        animations.put(EJAnimations.mega.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", MEGA_FOLDER + EJAnimations.mega.toString()));
        animations.put(EJAnimations.Gelatine.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", OTHER_FOLDER + EJAnimations.Gelatine.toString()));
        animations.put(EJAnimations.Gelatine_spot2.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", OTHER_FOLDER + EJAnimations.Gelatine_spot2.toString()));
        animations.put(EJAnimations.Gelatine2.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", OTHER_FOLDER + EJAnimations.Gelatine2.toString()));
        // Both rocket keys read differently named regions: Rocket from "jewels/rocket_fire",
        // Rocket_launch from "jewels/rocket_lift".
        animations.put(EJAnimations.Rocket.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "rocket_fire"));
        animations.put(EJAnimations.Rocket_launch.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "rocket_lift"));

        atlas.put("FireShield", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "f_dissmiss_heatwave"));

        animations.put(EJAnimations.lava.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", OTHER_FOLDER + EJAnimations.lava.toString()));
        animations.put(EJAnimations.lavakam.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", OTHER_FOLDER + EJAnimations.lavakam.toString()));
        animations.put(EJAnimations.lavakamen.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", OTHER_FOLDER + EJAnimations.lavakamen.toString()));
        animations.put(EJAnimations.lavakamen_appear.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", OTHER_FOLDER + EJAnimations.lavakamen_appear.toString()));

        // Mortar goes into animations here, while the JewelType loop already put a single Mortar
        // region into atlas; the two maps are separate, so both entries remain.
        animations.put(JewelType.Mortar.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER + JewelType.Mortar.toString()));
        // lava_drop is an EJAnimations constant but is stored as one region in atlas, not as
        // frames.
        atlas.put(EJAnimations.lava_drop.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", OTHER_FOLDER + EJAnimations.lava_drop.toString()));

        atlas.put("Vistup_powerfull", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Vistup_powerfull"));
        atlas.put("Painted2", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Painted2"));

        atlas.put("AntiPainter_head", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "AntiPainter_head"));
        atlas.put("Squirrel_head", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Squirrel_head"));

        atlas.put("color_task", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "color_task"));

        // Read from the progress-bar atlas without a prefix, unlike its neighbours from
        // jewels.pack.
        atlas.put("megabonus_frame", findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", "megabonus_frame"));
        atlas.put("Podskazka", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Podskazka"));

        // Entries from here to Smoke use the jewels2/ prefix, e.g. "jewels2/broken_glass".
        atlas.put("broken_glass", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + "broken_glass"));
        // Key LightingRing is filled from jewels2/lighting_bonus frames.
        animations.put(EJAnimations.LightingRing.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + "lighting_bonus"));

        atlas.put("DirectionDown", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + "DirectionDown"));
        atlas.put("DirectionLeft", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + "DirectionLeft"));
        atlas.put("DirectionRight", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + "DirectionRight"));
        atlas.put("DirectionUp", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + "DirectionUp"));

        // Region "jewels2/lighting_ring", stored under the ETextureKeys name lighting_ring.
        atlas.put(ETextureKeys.lighting_ring.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + ETextureKeys.lighting_ring.toString()));
        atlas.put("Shockwave", findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + "Shockwave"));

        animations.put(EJAnimations.Smoke.toString(), findAtlasRegions("gfx/Jewels/jewels.pack", JEWELS_FOLDER_2 + EJAnimations.Smoke.toString()));
//Glinting
        atlas.put("glint_" + JewelType.Blue.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Blue_blink"));
        // Glint keys join "glint_" with the JewelType string and read a region ending in _blink,
        // e.g. key glint_ + Green from "jewels/Green_blink".
        atlas.put("glint_" + JewelType.Green.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Green_blink"));
        atlas.put("glint_" + JewelType.Orange.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Orange_blink"));
        atlas.put("glint_" + JewelType.Red.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Red_blink"));
        atlas.put("glint_" + JewelType.Turquoise.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Turquoise_blink"));
        atlas.put("glint_" + JewelType.Violet.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Violet_blink"));
        atlas.put("glint_" + JewelType.Yellow.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Yellow_blink"));

        // Only the seven colours and the two Fragile types get glint keys; other jewel types get
        // none in this method.
        atlas.put("glint_" + JewelType.Fragile.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Fragile_blink"));
        atlas.put("glint_" + JewelType.Fragile_Hard.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + "Fragile_Hard_blink"));

//Portals
        atlas.put(JewelType.TeleportIn.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + JewelType.TeleportIn.toString()));
        // TeleportIn and TeleportOut are put again here from the same names the JewelType loop
        // uses; the second put replaces the first with the same lookup.
        atlas.put(JewelType.TeleportOut.toString(), findAtlasRegion("gfx/Jewels/jewels.pack", JEWELS_FOLDER + JewelType.TeleportOut.toString()));
    }

    /**
     * Covers the transition screens and the preloader: two regions from transition.pack, three
     * textures from the Transition folder and every EPreloader region.
     */
    private void addPreloader() {
        atlas.put(ETransition.Transition_down.toString(), findAtlasRegion("gfx/Scenes/Transition/transition.pack", ETransition.Transition_down.toString()));
        atlas.put(ETransition.Transition_up.toString(), findAtlasRegion("gfx/Scenes/Transition/transition.pack", ETransition.Transition_up.toString()));
        // Texture keys come from ETransition though the files are named differently; see the
        // ETransition comment for which file each key receives.
        textures.put(ETransition.Transition_shadow.toString(), manager.get("gfx/Scenes/Transition/Transition_shadow.png", Texture.class));
        textures.put(ETransition.Transition_diamond.toString(), manager.get("gfx/Scenes/Transition/glint.png", Texture.class));
        textures.put(ETransition.Transition_mask.toString(), manager.get("gfx/Scenes/Transition/mask.png", Texture.class));

        // Loops over every EPreloader constant, so adding one adds a preloader.pack lookup of the
        // same name.
        for (EPreloader p : EPreloader.values()) {
            atlas.put(p.toString(), findAtlasRegion("gfx/Scenes/Preloader/preloader.pack", p.toString()));
        }
    }

    /**
     * Runs after addJewels(); its puts under JewelType names replace the jewels.pack regions
     * stored under those keys, so the final icons for Bomb, Cross, Line, Magnet, MegaBonus,
     * Rocket, Wave, White, WhiteSpecial and Bottle come from progress_bar.pack.
     */
    private void addProgressBar() {
        // Puts all six EProgressBar names, including Star_on from a region named Star_on.
        for (EProgressBar p : EProgressBar.values()) {
            atlas.put(p.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", p.toString()));
        }
        // Overwrites the Star_on entry just made by the loop with the region named Star.
        atlas.put(EProgressBar.Star_on.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", "Star"));
        // Goes through Resources.findAtlasRegions by name rather than the unqualified helper used
        // elsewhere; the frames are filed under Game_Inner_shadow.
        animations.put("Game_Inner_shadow", Resources.findAtlasRegions("gfx/Scenes/Game/progress_bar/progress_bar.pack", "Game_Inner_shadow"));
        atlas.put("timer", findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", "timer"));
        // Key UIBonuses is filled from the Game_Bonus frames.
        animations.put("UIBonuses", findAtlasRegions("gfx/Scenes/Game/progress_bar/progress_bar.pack", "Game_Bonus"));
        // These puts use JewelType strings as keys with the same name as the region in
        // progress_bar.pack.
        atlas.put(JewelType.Bomb.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Bomb.toString()));
        atlas.put(JewelType.Cross.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Cross.toString()));
        atlas.put(JewelType.Line.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Line.toString()));
        atlas.put(JewelType.Magnet.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Magnet.toString()));
        atlas.put(JewelType.MegaBonus.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.MegaBonus.toString()));

        // RocketObject is a separate region beside the Rocket icon.
        atlas.put(JewelType.Rocket.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Rocket.toString()));
        atlas.put("RocketObject", findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", "RocketObject"));

        atlas.put(JewelType.Wave.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Wave.toString()));
        atlas.put(JewelType.White.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.White.toString()));
        atlas.put(JewelType.WhiteSpecial.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.WhiteSpecial.toString()));
        atlas.put("bottle_shade", findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", "bottle_shade"));
        atlas.put(JewelType.Bottle.toString(), findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", JewelType.Bottle.toString()));
        atlas.put("BottleUp", findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", "BottleUp"));

        // Icon and shop_button close this method; Icon is a frame array, shop_button a single
        // region.
        animations.put("Icon", findAtlasRegions("gfx/Scenes/Game/progress_bar/progress_bar.pack", "Icon"));
        atlas.put("shop_button", findAtlasRegion("gfx/Scenes/Game/progress_bar/progress_bar.pack", "shop_button"));
    }

    /**
     * Largest step: language flags, popup frames and buttons, offers, shop and roulette parts,
     * house-ad parts and ten standalone textures, almost all from popups.pack.
     */
    private void addPopup() {

        // Each TextureLanguage name is both the key and the region name in popups.pack.
        for (TextureLanguage p : TextureLanguage.values()) {
            atlas.put(p.toString(), findAtlasRegion("gfx/Popups/popups.pack", p.toString()));
        }
        atlas.put("timer_line", findAtlasRegion("gfx/Popups/popups.pack", "timer_line"));
        atlas.put("level_selection", findAtlasRegion("gfx/Popups/popups.pack", "level_selection"));

        atlas.put("jewels_begin_plate_big", findAtlasRegion("gfx/Popups/popups.pack", "jewels_begin_plate_big"));
        atlas.put("jewels_begin_plate", findAtlasRegion("gfx/Popups/popups.pack", "jewels_begin_plate"));
        atlas.put("jewels_begin_spot", findAtlasRegion("gfx/Popups/popups.pack", "jewels_begin_spot"));

        // Each line calls findAtlasRegions("Popup") again and keeps one index: 0 for Popup, 1 for
        // Popup_middle, 2 for Popup_small, 3 for Popup_special. The Popup set must therefore hold
        // at least four regions in that order, or the indexing fails here.
        atlas.put("Popup", findAtlasRegions("gfx/Popups/popups.pack", "Popup")[0]);
        atlas.put("Popup_middle", findAtlasRegions("gfx/Popups/popups.pack", "Popup")[1]);
        atlas.put("Popup_small", findAtlasRegions("gfx/Popups/popups.pack", "Popup")[2]);
        // Index 3 is the highest read, the fourth Popup region.
        atlas.put("Popup_special", findAtlasRegions("gfx/Popups/popups.pack", "Popup")[3]);
        atlas.put("Close", findAtlasRegion("gfx/Popups/popups.pack", "Close"));


        atlas.put("Next", findAtlasRegion("gfx/Popups/popups.pack", "Next"));
        atlas.put("Reset", findAtlasRegion("gfx/Popups/popups.pack", "Reset"));

        atlas.put("Right", findAtlasRegion("gfx/Popups/popups.pack", "Right"));
        atlas.put("Left", findAtlasRegion("gfx/Popups/popups.pack", "Left"));
        atlas.put("Galka", findAtlasRegion("gfx/Popups/popups.pack", "Galka"));

        atlas.put("Vk", findAtlasRegion("gfx/Popups/popups.pack", "Vk"));
        atlas.put("Message", findAtlasRegion("gfx/Popups/popups.pack", "Message"));
        // Checkbox, Button, Stars and the like are frame arrays in animations; the key
        // Button_popup reads region Button.
        animations.put("Checkbox", findAtlasRegions("gfx/Popups/popups.pack", "Checkbox"));
        animations.put("Button_popup", findAtlasRegions("gfx/Popups/popups.pack", "Button"));
        // The key Music is filled from the Sound frames and the key Sound from the Music frames,
        // so a caller asking for either key receives the other region's frames.
        animations.put("Music", findAtlasRegions("gfx/Popups/popups.pack", "Sound"));
        animations.put("Sound", findAtlasRegions("gfx/Popups/popups.pack", "Music"));
        animations.put("Vibro", findAtlasRegions("gfx/Popups/popups.pack", "Vibro"));
        animations.put("Stars", findAtlasRegions("gfx/Popups/popups.pack", "Stars"));
        atlas.put("Popup_line", findAtlasRegion("gfx/Popups/popups.pack", "Popup_line"));


        atlas.put("Time", findAtlasRegion("gfx/Popups/popups.pack", "Time"));
        atlas.put("Steps", findAtlasRegion("gfx/Popups/popups.pack", "Steps"));
        atlas.put("Sign", findAtlasRegion("gfx/Popups/popups.pack", "Sign"));

        atlas.put("Kub", findAtlasRegion("gfx/Popups/popups.pack", "Kub"));
        atlas.put("No", findAtlasRegion("gfx/Popups/popups.pack", "No"));
        atlas.put("Yes", findAtlasRegion("gfx/Popups/popups.pack", "Yes"));
        // Key RemoveAds reads region ADS.
        atlas.put("RemoveAds", findAtlasRegion("gfx/Popups/popups.pack", "ADS"));
        atlas.put("Dot_gray", findAtlasRegion("gfx/Popups/popups.pack", "Dot_gray"));

        atlas.put("Dot_white", findAtlasRegion("gfx/Popups/popups.pack", "Dot_white"));

        // Key bonus_numbers_level_description holds the bonus frames; plus_level_description on
        // the next line is the single bonus_plus region.
        animations.put("bonus_numbers_level_description", findAtlasRegions("gfx/Popups/popups.pack", "bonus"));
        atlas.put("plus_level_description", findAtlasRegion("gfx/Popups/popups.pack", "bonus_plus"));

        atlas.put("offer_blue", findAtlasRegion("gfx/Popups/popups.pack", "offer_blue"));
        atlas.put("offer_green", findAtlasRegion("gfx/Popups/popups.pack", "offer_green"));
        atlas.put("offer_hotspot", findAtlasRegion("gfx/Popups/popups.pack", "offer_hotspot"));
        atlas.put("offer_red", findAtlasRegion("gfx/Popups/popups.pack", "offer_red"));

        animations.put("offer_timer", findAtlasRegions("gfx/Popups/popups.pack", "offer_timer"));
        atlas.put("win_star_light", findAtlasRegion("gfx/Popups/popups.pack", "win_star_light"));

        atlas.put("Popup_no_ads", findAtlasRegion("gfx/Popups/popups.pack", "Popup_no_ads"));
        atlas.put("Rate_jewels_hotspot", findAtlasRegion("gfx/Popups/popups.pack", "Rate_jewels_hotspot"));
        atlas.put("Popup_sale", findAtlasRegion("gfx/Popups/popups.pack", "Popup_sale"));
        atlas.put("Popup_watch_movie", findAtlasRegion("gfx/Popups/popups.pack", "Popup_watch_movie"));

        atlas.put("ads_plate", findAtlasRegion("gfx/Popups/popups.pack", "ads_plate"));
        animations.put("hand", findAtlasRegions("gfx/Popups/popups.pack", "Hand"));
        atlas.put("Almost_button", findAtlasRegion("gfx/Popups/popups.pack", "Almost_button"));
        atlas.put("Almost_popup", findAtlasRegion("gfx/Popups/popups.pack", "Almost_popup"));
        atlas.put("Almost_popup_stars", findAtlasRegion("gfx/Popups/popups.pack", "Almost_popup_stars"));
        atlas.put("Almost_popup_top", findAtlasRegion("gfx/Popups/popups.pack", "Almost_popup_top"));

        atlas.put("Popup_star", findAtlasRegion("gfx/Popups/popups.pack", "Popup_star"));
        atlas.put("win_popup_btn", findAtlasRegion("gfx/Popups/popups.pack", "win_popup_btn"));
        atlas.put("Almost_popup_top_hotpoint", findAtlasRegion("gfx/Popups/popups.pack", "Almost_popup_top_hotpoint"));
        atlas.put("win_popup_next", findAtlasRegion("gfx/Popups/popups.pack", "win_popup_next"));
        atlas.put("win_popup_restart", findAtlasRegion("gfx/Popups/popups.pack", "win_popup_restart"));
        atlas.put("win_popup_sm_btn", findAtlasRegion("gfx/Popups/popups.pack", "win_popup_sm_btn"));

        atlas.put("Goals_popup", findAtlasRegion("gfx/Popups/popups.pack", "Goals_popup"));

        atlas.put("Popup_tutorial", findAtlasRegion("gfx/Popups/popups.pack", "Popup_tutorial"));
        atlas.put("shop_popup", findAtlasRegion("gfx/Popups/popups.pack", "shop_popup"));

        atlas.put("Shop_jewels_plate", findAtlasRegion("gfx/Popups/popups.pack", "Shop_jewels_plate"));
        atlas.put("shop_button_big", findAtlasRegion("gfx/Popups/popups.pack", "shop_button_big"));
        atlas.put("shop_boosters_plate", findAtlasRegion("gfx/Popups/popups.pack", "shop_boosters_plate"));

        atlas.put("Almost_extra_time", findAtlasRegion("gfx/Popups/popups.pack", "Almost_extra_time"));
        atlas.put("Almost_extra_moves", findAtlasRegion("gfx/Popups/popups.pack", "Almost_extra_moves"));
        atlas.put("Almost_extra_time2", findAtlasRegion("gfx/Popups/popups.pack", "Almost_extra_time2"));
        atlas.put("Almost_extra_moves2", findAtlasRegion("gfx/Popups/popups.pack", "Almost_extra_moves2"));

        atlas.put("shop_best_choice_ribbon_long", findAtlasRegion("gfx/Popups/popups.pack", "shop_best_choice_ribbon_long"));
        atlas.put("shop_best_choice_ribbon", findAtlasRegion("gfx/Popups/popups.pack", "shop_best_choice_ribbon"));
        atlas.put("shop_button_sale", findAtlasRegion("gfx/Popups/popups.pack", "shop_button_sale"));

        atlas.put("shop_button_short", findAtlasRegion("gfx/Popups/popups.pack", "shop_button_short"));
        atlas.put("Popup_booster_count", findAtlasRegion("gfx/Popups/popups.pack", "Popup_booster_count"));

        atlas.put("No_ads_small", findAtlasRegion("gfx/Popups/popups.pack", "No_ads_small"));

        atlas.put("Popup_sale2_r", findAtlasRegion("gfx/Popups/popups.pack", "Popup_sale2_r"));
        atlas.put("Popup_sale2", findAtlasRegion("gfx/Popups/popups.pack", "Popup_sale2"));

        atlas.put("Almost_button_blink", findAtlasRegion("gfx/Popups/popups.pack", "Almost_button_blink"));
        atlas.put("win_popup_btn_blink", findAtlasRegion("gfx/Popups/popups.pack", "win_popup_btn_blink"));
        atlas.put("win_popup_sm_btn_blink", findAtlasRegion("gfx/Popups/popups.pack", "win_popup_sm_btn_blink"));
        atlas.put("sign_in_btn", findAtlasRegion("gfx/Popups/popups.pack", "sign_in_btn"));

        atlas.put("purchase_complete_plate", findAtlasRegion("gfx/Popups/popups.pack", "purchase_complete_plate"));

        atlas.put("Popup_sale3_green", findAtlasRegion("gfx/Popups/popups.pack", "Popup_sale3_green"));

        // From here to PlateAds_L the source is house_ads.pack; BtnCross and Number are frame
        // arrays, the two plates single regions.
        animations.put("BtnCross", findAtlasRegions("gfx/ads/house_ads.pack", "BtnCross"));

        animations.put("Number", findAtlasRegions("gfx/ads/house_ads.pack", "Number"));
        atlas.put("PlateAds_B", findAtlasRegion("gfx/ads/house_ads.pack", "PlateAds_B"));
        atlas.put("PlateAds_L", findAtlasRegion("gfx/ads/house_ads.pack", "PlateAds_L"));

        // Standalone PNGs queued in load(); keys drop the folder and .png extension.
        textures.put("shop_treasure1", manager.get("gfx/Popups/shop_treasure1.png", Texture.class));
        textures.put("shop_treasure2", manager.get("gfx/Popups/shop_treasure2.png", Texture.class));
        textures.put("shop_treasure3", manager.get("gfx/Popups/shop_treasure3.png", Texture.class));
        textures.put("shop_treasure4", manager.get("gfx/Popups/shop_treasure4.png", Texture.class));
        textures.put("shop_treasure5", manager.get("gfx/Popups/shop_treasure5.png", Texture.class));
        textures.put("shop_treasure6", manager.get("gfx/Popups/shop_treasure6.png", Texture.class));

        textures.put("shop_button_green", manager.get("gfx/Popups/shop_button_green.png", Texture.class));
        textures.put("Rate_jewels", manager.get("gfx/Popups/Rate_jewels.png", Texture.class));
        textures.put("Popup_boosters", manager.get("gfx/Popups/Popup_boosters.png", Texture.class));
        textures.put("Popup_best_offer", manager.get("gfx/Popups/Popup_best_offer.png", Texture.class));

        // Roulette parts, all single regions whose keys match their region names.
        atlas.put("roulette_base_static", findAtlasRegion("gfx/Popups/popups.pack", "roulette_base_static"));
        atlas.put("roulette_base", findAtlasRegion("gfx/Popups/popups.pack", "roulette_base"));
        atlas.put("roulette_center_arrows", findAtlasRegion("gfx/Popups/popups.pack", "roulette_center_arrows"));
        atlas.put("roulette_light1", findAtlasRegion("gfx/Popups/popups.pack", "roulette_light1"));
        atlas.put("roulette_light2", findAtlasRegion("gfx/Popups/popups.pack", "roulette_light2"));
        atlas.put("roulette_section_selected", findAtlasRegion("gfx/Popups/popups.pack", "roulette_section_selected"));
        atlas.put("roulette_selector", findAtlasRegion("gfx/Popups/popups.pack", "roulette_selector"));
        atlas.put("roulette_center", findAtlasRegion("gfx/Popups/popups.pack", "roulette_center"));
        atlas.put("roulette_chains", findAtlasRegion("gfx/Popups/popups.pack", "roulette_chains"));

        animations.put("offer_timer_b", findAtlasRegions("gfx/Popups/popups.pack", "offer_timer_b"));
        animations.put("offer_timer_r", findAtlasRegions("gfx/Popups/popups.pack", "offer_timer_r"));

        atlas.put("roulette_small_base_static", findAtlasRegion("gfx/Popups/popups.pack", "roulette_small_base_static"));
        atlas.put("roulette_small_base", findAtlasRegion("gfx/Popups/popups.pack", "roulette_small_base"));
        atlas.put("roulette_small_base2", findAtlasRegion("gfx/Popups/popups.pack", "roulette_small_base2"));
        atlas.put("roulette_small_center", findAtlasRegion("gfx/Popups/popups.pack", "roulette_small_center"));
        atlas.put("roulette_small_selector", findAtlasRegion("gfx/Popups/popups.pack", "roulette_small_selector"));
    }

    /**
     * Toolbar and map-screen pieces from popups.pack; keys match region names except Levels Back.
     */
    private void addUI() {
        atlas.put("Pause", findAtlasRegion("gfx/Popups/popups.pack", "Pause"));
        // The key contains a space and reads the region named Back, so callers must use the exact
        // string "Levels Back".
        atlas.put("Levels Back", findAtlasRegion("gfx/Popups/popups.pack", "Back"));
        atlas.put(EUIElemets.Heals.toString(), findAtlasRegion("gfx/Popups/popups.pack", EUIElemets.Heals.toString()));
        atlas.put(EUIElemets.Jewels.toString(), findAtlasRegion("gfx/Popups/popups.pack", EUIElemets.Jewels.toString()));
        atlas.put(EUIElemets.Leter.toString(), findAtlasRegion("gfx/Popups/popups.pack", EUIElemets.Leter.toString()));
        atlas.put(EUIElemets.Liderboard.toString(), findAtlasRegion("gfx/Popups/popups.pack", EUIElemets.Liderboard.toString()));
        atlas.put(EUIElemets.Settings.toString(), findAtlasRegion("gfx/Popups/popups.pack", EUIElemets.Settings.toString()));
        atlas.put(EUIElemets.Shop.toString(), findAtlasRegion("gfx/Popups/popups.pack", EUIElemets.Shop.toString()));
        // Plashka, Zamok_closing, Stiker and Zamok are frame arrays; ZamokClosed and Svechenie are
        // single regions.
        animations.put(EUIElemets.Plashka.toString(), findAtlasRegions("gfx/Popups/popups.pack", EUIElemets.Plashka.toString()));
        animations.put("Zamok_closing", findAtlasRegions("gfx/Popups/popups.pack", "Zamok_closing"));
        animations.put("Stiker", findAtlasRegions("gfx/Popups/popups.pack", "Stiker"));
        animations.put("Zamok", findAtlasRegions("gfx/Popups/popups.pack", "Zamok"));
        atlas.put("ZamokClosed", findAtlasRegion("gfx/Popups/popups.pack", "ZamokClosed"));
        atlas.put("Svechenie", findAtlasRegion("gfx/Popups/popups.pack", "Svechenie"));

        atlas.put("Chest_Diamond", findAtlasRegion("gfx/Popups/popups.pack", "Chest_Diamond"));
        atlas.put("Chest_Heart", findAtlasRegion("gfx/Popups/popups.pack", "Chest_Heart"));

        // Takes only the first region of the Tchk set and stores it as timer_dots; the remaining
        // frames are not kept, and an empty set makes this indexing fail.
        atlas.put("timer_dots", findAtlasRegions("gfx/Popups/popups.pack", "Tchk")[0]);
    }
}
