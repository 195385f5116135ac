/*
 * Holds a queue of special jewel types waiting to be injected into refills, each with an optional
 * step delay and gated by the level's task targets. activate fills the queue from the task data
 * and stepFinished counts delays down. pull hands the engine the first ready entry whose type is
 * still needed and below its on-field cap, possibly queueing a follow-up. The engine owns this
 * controller and shares its element counts and game field with it; EggSpecial targets are counted
 * as Egg3, while target lookups use EggSpecial.
 */
package com.jalnoza.doodlejewels.controller.game.engine;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Queue;
import com.jalnoza.doodlejewels.controller.game.mechanics.ForceRefill;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

import java.util.ArrayList;

public class RefillQueueController {
    /**
     * Until activate runs, pull returns null even if entries were pushed.
     */
    private boolean isActivated = false;
    private final ArrayList<SpecialGameData> specialGameDatas;
    private final RefillControlEngine refillControlEngine;
    private final Queue<DelayedObject> queue;
    private final ArrayList<JewelType> updatedTypes;

    public RefillQueueController(RefillControlEngine refillControlEngine, ArrayList<SpecialGameData> specialGameDatas) {
        this.specialGameDatas = specialGameDatas;
        this.refillControlEngine = refillControlEngine;

        queue = new Queue<>();
        updatedTypes = new ArrayList<>();
    }

    /**
     * Only these types are queued by activate or re-queued by pull.
     */
    public static boolean isPushableType(JewelType jewelType) {
        switch (jewelType) {
            case Nuts:
            case Egg3:
            case EggSpecial:
            case Bottle:
            case Star_hard:
            case Star_simple:
            case Star_candy:
            case Star_electric:
            case Star_moss:
            case Star_paper:
            case Star_stone:
            case Star_vegas:
            case Star_wood:
                return true;
        }

        return false;
    }


    public void activate() {
        isActivated = true;

        // Queues one entry per pushable target whose tracked count is missing or below its field
        // cap; for example, cap 2 with 1 counted queues it, while 2 counted does not.
        for (SpecialGameData data : specialGameDatas) {
            if (isPushableType(data.getType())) {
                if (refillControlEngine.getElementsWithCounts().get(getType(data)) != null) {
                    if (refillControlEngine.getElementsWithCounts().get(getType(data)) < data.getMaxCountOnField()) {
                        push(getType(data));
                    }
                } else {
                    push(getType(data));
                }
            }
        }
    }

    private JewelType getType(SpecialGameData data) {
        // EggSpecial targets are counted as Egg3; defineType maps back for data lookups.
        return data.getType() == JewelType.EggSpecial ? JewelType.Egg3 : data.getType();
    }

    private JewelType defineType(JewelType type) {
        return type == JewelType.Egg3? JewelType.EggSpecial: type;
    }

    /**
     * Each step lowers the delay of only the first queue entry of each type, so entries of one
     * type become ready one after another; for example, with two Nuts entries at delays 3 and 2,
     * only the first drops to 2.
     */
    public void stepFinished() {
        updatedTypes.clear();

        for (int i = 0; i < queue.size; i++) {
            if (!updatedTypes.contains(queue.get(i).type)) {
                queue.get(i).decreaseDelay();
                updatedTypes.add(queue.get(i).type);
            }
        }
    }

    public JewelType pull() {
        if (size() > 0 && isActivated) {
            for (int i = 0; i < queue.size; i++) {
                DelayedObject obj = queue.get(i);
                JewelType currentType = obj.type == JewelType.EggSpecial? JewelType.Egg3 : obj.type;


                if (refillControlEngine.getElementsWithCounts().get(currentType) == null) {
                    // Операция добавляет значение 0 ключу, если такой отсутствует.
                    refillControlEngine.getElementsWithCounts().put(currentType, 0);
                }

                // After the insertion above, the second part of this condition always holds.
                if (currentType.isEgg() || refillControlEngine.getElementsWithCounts().get(currentType) != null) {

                    int elementsCountOnField = ForceRefill.getCountOnField(refillControlEngine.getGameField(), currentType);
                    SpecialGameData target = getTargetWithType(currentType.isEgg()? JewelType.EggSpecial : currentType);

                    // Taken when ready and either the type has no target, or its on-field count is
                    // below the remaining target count and below the field cap, where a cap of 0
                    // means unlimited.
                    if (obj.isReady
                            && (target != null
                            && (elementsCountOnField < target.getMaxCountOnField() && target.getMaxCountOnField() != 0
                            || target.getMaxCountOnField() == 0)
                            && elementsCountOnField < target.getCount() || target == null)) {

                        // If at least two more fit under the cap and no waiting entry of the type
                        // is queued, a follow-up is pushed first; for example, cap 3 with 1 on the
                        // field pushes another.
                        if (target != null && target.getMaxCountOnField() - 1 > elementsCountOnField && isPushableType(currentType)
                                && !isAlreadyInQueue(currentType)) {
                            push(currentType);
                        }

                        // Removal by index keeps the order of the other entries.
                        return queue.removeIndex(i).type;
                    }
                }
            }

        }

        // Null when inactive, when the queue is empty, or when no entry qualifies.
        return null;
    }

    private boolean isAlreadyInQueue(JewelType type) {
        for (int i = 0; i < queue.size; i++) {
            if (queue.get(i).type == type && !queue.get(i).isReady) {
                return true;
            }
        }
        return false;
    }


    public void push(JewelType type) {
        // The delay depends on the target. No cap and no max steps, or a cap without max steps,
        // queues a ready entry. A cap together with max steps draws a delay between min and max
        // steps inclusive, while max steps without a cap queues nothing. Types without a target
        // are queued ready.
        SpecialGameData target = getTargetWithType(defineType(type));

        if (target != null) {
            if (target.getMaxCountOnField() == 0 && target.getMaxSteps() == 0) {
                queue.addLast(new DelayedObject(type));
            } else if (target.getMaxCountOnField() != 0 && target.getMaxSteps() != 0) {
                int delay = MathUtils.random(target.getMinSteps(), target.getMaxSteps());

                queue.addLast(new DelayedObject(type, delay));
            } else if (target.getMaxCountOnField() != 0) {
                queue.addLast(new DelayedObject(type));
            }
        } else {
            queue.addLast(new DelayedObject(type));
        }
    }

    private SpecialGameData getTargetWithType(JewelType type) {
        for (SpecialGameData data : specialGameDatas) {
            if (data.getType() == type) {
                return data;
            }
        }

        return null;
    }

    public int size() {
        return queue.size;
    }

    /**
     * Queue entry; isReady becomes true once the delay reaches 0 and never reverts.
     */
    private class DelayedObject {
        private final JewelType type;
        private boolean isReady;
        private int delay;

        public DelayedObject(JewelType type, int delay) {
            isReady = false;
            this.delay = delay;
            this.type = type;
            if (delay == 0) {
                isReady = true;
            }
        }

        public DelayedObject(JewelType type) {
            this.type = type;
            isReady = true;
        }

        public void decreaseDelay() {
            if (isReady) {
                return;
            }

            // Clamping keeps the delay at 0 or above.
            delay = MathUtils.clamp(--delay, 0, Integer.MAX_VALUE);

            if (delay == 0) {
                isReady = true;
            }
        }
    }
}
