/*
 * Chooses and configures the behaviour object for each jewel. It also holds the type tables that
 * decide kickable, spreadable, matchable and similar properties. getBehaviourForType builds a new
 * behaviour for most types. For unlisted types and for Chain it reuses one of two preset instances
 * made in the constructor. It then writes flags derived from the type onto whichever instance it
 * returns. The static helpers answer match questions without an instance, and dispose releases
 * only the two presets.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.configs.ElementsGroupsList;
import com.jalnoza.doodlejewels.models.configs.GiftGeneratorProbs;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BehaviourCollection implements Disposable {

	/**
	 * The jewel every behaviour built here is attached to.
	 */
	private final Jewel gameObject;
	/**
	 * Shared fallback returned for every type not listed in getBehaviourForType, so a later call
	 * overwrites flags set by an earlier one.
	 */
	private BaseBehaviour base;
	/**
	 * Shared instance returned for Chain; getBehaviourForType switches its chained flag on instead
	 * of creating a new object.
	 */
	private BChained chained;

	public BehaviourCollection(Jewel jewel) {
		this.gameObject = jewel;
		// - Create preset Behaviours
		this.base = new BaseBehaviour(jewel);
		this.chained = new BChained(jewel);
	}

	/**
	 * Decides whether this jewel currently counts in a match. Types not listed default to true.
	 * The casts assume getBehaviour() matches the type.
	 */
	public static boolean firstLevel(Jewel j) {
		// getBehaviourForType sets this flag to false only for Encrusted, BonusSteps, BonusTime
		// and Chain, so for those the shown type is tested; every other type tests getRealType().
		JewelType drift = j.getBehaviour().isInCombinationSearchCheckRealType() ? j.getRealType() : j.getType();

		boolean collidePull = true;
		switch (drift) {
			case Bottle: collidePull = ((BBottle)j.getBehaviour()).goingToDismiss(); break;
			// Each stone level counts only while BStone.getType() returns 0.
			case Stone: collidePull = ((BStone)j.getBehaviour()).getType() == 0; break;
			case Stone1: collidePull = ((BStone)j.getBehaviour()).getType() == 0; break;
			case Stone2: collidePull = ((BStone)j.getBehaviour()).getType() == 0; break;
			case Stone3: collidePull = ((BStone)j.getBehaviour()).getType() == 0; break;
			// Gift2 and Gift3 never count, while Gift1 falls outside the switch and stays true.
			case Gift2: collidePull = false; break;
			case Gift3: collidePull = false; break;
			// An egg counts once its defense level is 0 or below, so a negative level also counts.
			case Egg1: collidePull = ((BEgg)j.getBehaviour()).getEggDefenseLevel() <= 0; break;
			case Egg2: collidePull = ((BEgg)j.getBehaviour()).getEggDefenseLevel() <= 0; break;
			case Egg3: collidePull = ((BEgg)j.getBehaviour()).getEggDefenseLevel() <= 0; break;
		}

		return collidePull;
	}


	/**
	 * False only for the four listed types; any other type, including unknown ones, gives true.
	 */
	private boolean isInCombinationSearchCheckRealType(JewelType type) {
		boolean inCombinationSearchCheckRealType = true;
		switch (type) {
			case Encrusted:
			case BonusSteps:
			case BonusTime:
			case Chain:
				inCombinationSearchCheckRealType = false;
				break;
		}
		return inCombinationSearchCheckRealType;
	}

	/**
	 * The initial true is always replaced: listed types give true and the default branch gives
	 * false. For example, Lava gives true and Red gives false.
	 */
	private boolean isKickableType(JewelType type) {
		boolean isKickable = true;
		switch (type) {
			case Protrusion_light:
			case Protrusion_medium:
			case Gelatin2:
			case Vistup_big:
			case Vistup_small:
			case Vistup_medium:
			case Vistup4:
			case Lava:
			case Ice:
			case Mortar:
			case Egg1:
			case Egg2:
			case Egg3:
			case Gift1:
			case Gift2:
			case Gift3:
			case ColorBox:
			case MegaStone:
			case Stone:
			case Stone1:
			case Stone2:
			case Stone3:
				isKickable = true;
				break;
			default:
				isKickable = false;
				break;
		}
		return isKickable;
	}

	/**
	 * Static so it can be asked without a behaviour instance. It is true for the plain colours,
	 * WhiteSpecial, Bee, Encrusted and the two bonus types; Chain, for example, gives false.
	 */
	public static boolean isMatchableType(JewelType type) {
		boolean isMatchable = true;
		switch (type) {
			case Encrusted:
			case BonusSteps:
			case BonusTime:
			case White:
			case Blue:
			case Green:
			case Yellow:
			case Orange:
			case Turquoise:
			case Red:
			case Violet:
			case WhiteSpecial:
			case Bee:
				isMatchable = true;
				break;
			default:
				isMatchable = false;
				break;
		}
		return isMatchable;
	}

	/**
	 * Gives false for the listed blockers and stars and true otherwise; the missing break is
	 * harmless because this is the last case.
	 */
	private boolean isShiftable(JewelType type) {
		boolean isShiftable = true;
		switch (type) {
			case Metal_cross:
			case Blocking_box:
			case TeleportIn:
			case AntiPainter:
			case Squirrel:
			case QuestGenerator:
			case Star_candy:
			case Star_electric:
			case Star_moss:
			case Star_paper:
			case Star_stone:
			case Star_vegas:
			case Star_wood:
			case Star_hard:
			case Star_simple:
			case Nuts:
				isShiftable = false;
		}
		return isShiftable;
	}

	/**
	 * Only Lava, Ice and Protrusion_medium spread; every other type gives false.
	 */
	private boolean isSpreadableType(JewelType type) {
		boolean isSpreadable = false;
		switch (type) {
			case Lava:
			case Ice:
			case Protrusion_medium:
				isSpreadable = true;
				break;
			default:
				isSpreadable = false;
		}
		return isSpreadable;
	}

	@Override
	public void dispose() {
		base.dispose();
		chained.dispose();
	}

	public BaseBehaviour getBase() {
		return base;
	}

	/**
	 * Numeric arguments pick the level within a family: Stone to Stone3 give 1 to 4, Egg and Gift
	 * give 1 to 3, IceClear gives 1 to 2, and Wired gives 1 to 3.
	 */
	public BaseBehaviour getBehaviourForType(JewelType type) {
		BaseBehaviour b;
		switch (type) {
			case Fragile: b = new BFragile(gameObject); break;
			case Fragile_Hard: b = new BFragile(gameObject); break;
			case Fragile3: b = new BFragile(gameObject); break;
			case Gelatin2: b = new BGelatin(gameObject, type); break;
			case Vistup_small:  b = new BBump(gameObject);     break;
			case Vistup_medium: b = new BBump(gameObject);     break;
			case Vistup_big:    b = new BBump(gameObject);     break;
			case Vistup4:    b = new BBump(gameObject);     break;
			case Painted: b = new BPainted(gameObject);   break;
			case PaintedDouble: b = new BPainted(gameObject);   break;
			case PaintedTriple: b = new BPainted(gameObject);   break;
			case Stone: b = new BStone(gameObject, 1);    break;
			case Stone1: b = new BStone(gameObject, 2);    break;
			case Stone2: b = new BStone(gameObject, 3);    break;
			case Stone3: b = new BStone(gameObject, 4);    break;
			case MegaStone: b = new BMegaStone(gameObject); break;
			case Encrusted: b = new BEncrusted(gameObject); break;
			// The chained flag is set on the shared instance, so the same object comes back for
			// every Chain request.
			case Chain: chained.setChained(true); b = chained; break;
			case Protrusion_medium: b = new BGelatin(gameObject, type); break;
			case Protrusion_light: b = new BGelatin(gameObject, type);  break;
			case GelatinLight: b = new BLightGelatin(gameObject); break;
			case Lava: b = new BLava(gameObject); break;
			case Ice: b = new BIce(gameObject); break;
			case Hard_stone: b = new BHardStone(gameObject); break;
			case Mortar: b = new BMortar(gameObject); break;
			case BonusSteps: b = new BBonusElement(gameObject, false);       break;
			case BonusTime:  b = new BBonusElement(gameObject, true);        break;
			case Bottle: b = new BBottle(gameObject); break;

			case ColorBox: b = new BColouredBox(gameObject); break;
			// TeleportOut falls through, so both teleport ends get a BTeleport.
			case TeleportOut:
			case TeleportIn: b = new BTeleport(gameObject); break;
			case MegaBonus: b = new BMegaBonus(gameObject); break;
			case AntiPainter: b = new BAntiPainter(gameObject); break;
			case QuestGenerator: b = new BQuestElementsGenerator(gameObject); break;
			case Egg1: b = new BEgg(gameObject, 1); break;
			case Egg2: b = new BEgg(gameObject, 2); break;
			case Egg3: b = new BEgg(gameObject, 3); break;
			case Squirrel: b = new BSquirrel(gameObject); break;
			case Gift1: b = new BGift(gameObject, 1); break;
			// Gift2 and Gift3 are built with their own levels.
			case Gift2: b = new BGift(gameObject, 2); break;
			case Gift3: b = new BGift(gameObject, 3); break;

			case White: b = new BSpecialBaseElement(gameObject); break;

			case Star_simple:
			case Star_candy:
			case Star_electric:
			case Star_paper:
			case Star_vegas:
			case Star_moss:
			case Star_wood:
			case Star_stone:
			case Star_hard:
				b = new BStar(gameObject);
				break;

			case Metal_cross:
			case Blocking_box:
				b = new BMetal(gameObject);
				break;

			case IceClear: b = new BTransparent(gameObject, 1); break;
			case IceClear2: b = new BTransparent(gameObject, 2); break;

			case Wired1: b = new BWired(gameObject, 1); break;
			case Wired2: b = new BWired(gameObject, 2); break;
			case Wired3: b = new BWired(gameObject, 3); break;

			// For example, Red reaches this branch and gets the shared base with Red's flags
			// written onto it.
			default: b = base;
		}

		// These setters run after construction and so override any matching constructor defaults;
		// setShiftable is not among them, so a constructor's choice such as BTeleport's remains.
		b.setType(type);
		b.setQuest(ElementsGroupsList.getInstance().isQuestType(type));
		b.setKickable(isKickableType(type));
		b.setSpreadable(isSpreadableType(type));
		b.setDestructible(ElementsGroupsList.getInstance().isDestructible(type));
		b.setInCombinationSearchCheckRealType(isInCombinationSearchCheckRealType(type));

		// TeleportingBox is not in the switch, so these two flags are written onto the shared base
		// instance.
		if (type == JewelType.TeleportingBox) {
			b.setShiftable(false);
			b.setDismissable(false);
		}

		// The generated-from type is recorded only when GiftGeneratorProbs allows a gift for this
		// type; otherwise it is left untouched.
		if (GiftGeneratorProbs.canGenerateGift(type)) {
			b.setTypeWhenGenerated(type);
		}

		return b;
	}

	public BChained getChained() {
		// Returns the same preset instance that Chain requests receive.
		return chained;
	}
}
