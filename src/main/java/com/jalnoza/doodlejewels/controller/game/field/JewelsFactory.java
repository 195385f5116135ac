/*
 * Creates jewels and picks their types and textures for the current zone through one shared lazily
 * built instance. setUpTypesForZone must run first, because it fills both type lists that the
 * random pickers read. It also keeps the subset of those types that are pure base types. getRandom
 * picks a type and hands it to jewelWithType, which resolves the texture through
 * getTextureForJewelType and builds the Jewel.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;

public class JewelsFactory {

    public static final int BASIC_ELEMENTS_COUNT = 7;

    /**
     * Volatile, so a thread that sees a non-null reference also sees a fully constructed factory
     * under the double-checked locking below.
     */
    private static volatile JewelsFactory instance = null;
    private TextureAtlas.AtlasRegion texture = null;
    private ArrayList<JewelType> baseTypes;
    private ArrayList<JewelType> puerBaseTypes;

    public static JewelsFactory  getSharedInstance() {
        // Reads the volatile field once into a local, so the common path costs one volatile read;
        // the second check inside the lock stops two threads from each creating an instance.
        JewelsFactory instance = JewelsFactory.instance;
        if (instance == null) {
            synchronized (JewelsFactory.class) {
                instance = JewelsFactory.instance;
                if (instance == null) {
                    JewelsFactory.instance = instance = new JewelsFactory();
                }
            }
        }
        return instance;
    }

    public JewelType getBonusType() {
        // Returns the enum constant whose ordinal equals BASIC_ELEMENTS_COUNT, that is the eighth
        // declared JewelType (ordinal 7).
        return JewelType.values()[BASIC_ELEMENTS_COUNT];
    }

    public Jewel getRandom(GameField field) {
        JewelType type = generateRandomType(field);
        return jewelWithType(type, field);
    }

    /**
     * MathUtils.random(n) returns an int from 0 to n inclusive, so passing size - 1 gives a valid
     * index; with three types it yields 0, 1 or 2. The list must be non-empty and already set by
     * setUpTypesForZone.
     */
    public JewelType generateRandomType(GameField field) {
        if (field.EDITOR_MODE) {
            return puerBaseTypes.get(MathUtils.random(puerBaseTypes.size() - 1));
        }

        return baseTypes.get(MathUtils.random(baseTypes.size() - 1));
    }

    /**
     * Unlike generateRandomType, this always draws from the pure subset and does not read the
     * field.
     */
    public JewelType randomPureBaseType(GameField field) {
        return puerBaseTypes.get(MathUtils.random(puerBaseTypes.size() - 1));
    }

    public Jewel jewelWithType(JewelType type, GameField field) {
        // The resolved region is also stored in the instance field, so it holds whatever was
        // resolved last.
        texture = getTextureForJewelType(type);
        Jewel jewel = new Jewel(texture, field);
        jewel.setType(type);
        return jewel;
    }

    public TextureAtlas.AtlasRegion getTextureForJewelType(JewelType type) {
        switch (type) {
            case Bomb:
            case Wave:
                return Resources.getBonusJewelTextureWithName(type.toString());
            case TileA:
                return Resources.getZoneTextures().getAtlasTextures()
                        .get(RBaseLoader.EGameSceneKeys.Tile_1.toString());
            case Chain:
            case ChainHard:
                return Resources.getAtlas().get("Chain");
            case MegaStone:
                return Resources.getJewelTextureWithName(JewelType.Vistup_small.toString());
            case Light:
                return Resources.getAtlas()
                        .get(RBaseLoader.ETextureKeys.lighting_ring.toString());
            case Mortar:
                // Uses the first frame of the Mortar animation as the static image.
                return Resources.getAnimations().get(JewelType.Mortar.toString())[0];
            case PaintedDouble:
            // Both variants resolve through a recursive call with Painted, which reaches the
            // default branch and is looked up by its own name.
            case PaintedTriple:
                return getTextureForJewelType(JewelType.Painted);
            case Score:
                return Resources.getAtlas().get("Kub");
            case Encrusted:
                return Resources.getAtlas().get("Quest_jewel");
            default:
                return Resources.getJewelTextureWithName(type.toString());
        }
    }

    public void setUpTypesForZone(ArrayList<JewelType> types) {
        // Keeps the caller's list reference, so later changes to that list also change what the
        // random pickers draw from.
        baseTypes = types;

        // Rebuilt on every call, so the pure subset always matches the latest zone's types.
        puerBaseTypes = new ArrayList<>();
        for (JewelType type : baseTypes) {
            if (type.isPureBaseType()) {
                puerBaseTypes.add(type);
            }
        }
    }

    public ArrayList<JewelType> getPureBaseTypes() {
        return puerBaseTypes;
    }

    public ArrayList<JewelType> getBaseTypes() {
        return baseTypes;
    }
}
