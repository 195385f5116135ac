/*
 * Builds a level-editor popup that shows ten numeric settings of a LevelObject and its LevelTask
 * as labelled rows. It also lets the user mark jewels as base colours (highlight) or as
 * im-regenerating types (grey), and opens two sub-popups for coefficients and drop directions. Row
 * values are read into labels once, at construction, and edited as raw text through the platform
 * text-input dialog. They are parsed and written back to the level only when DONE is pressed. That
 * same press rebuilds the base types, syncs the coefficient map and then notifies the listener
 * popup.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.LevelTask;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;
import java.util.HashMap;

public class PEditorTask extends Popup {

    /**
     * Backdrop covering 768 by 1024 units, drawn first so the rows, jewels and buttons sit on top
     * of it.
     */
    private final RectangularShape base = new RectangularShape(Color.WHITE);

    /**
     * Parallel to valueLabels: row i's title is labels.get(i) and its value is valueLabels.get(i),
     * and i is the same index addRow, getValue and updateTask switch on.
     */
    private ArrayList<Label> labels;
    private ArrayList<Label> valueLabels;

    private LevelObject level;

    private LevelTask task;
    private PAdvancedEditor advancedEditor;
    /**
     * The caller's jewel list is held by reference. Highlight marks a base type, and the grey
     * debug colour marks a type in the level's im-regenerating set.
     */
    private ArrayList<Jewel> jewels;
    private PDirectionsSequence directionsEdit;

    public PEditorTask(GameManager gameManager, InputMultiplexer inputMutliPlexer, LevelObject levelObject, IPopup listenerPoup, final ArrayList<Jewel> baseColors, GameField gameField) {
        super(gameManager, inputMutliPlexer, listenerPoup);
        base.setBounds(0, 0, 768, 1024);
        labels = new ArrayList<Label>();
        valueLabels = new ArrayList<Label>();

        level = levelObject;
        jewels = baseColors;
        // Colours the jewels from the level's saved im-regenerating set, so the first frame
        // already matches the level.
        setupImRegeneratableTypes(levelObject);
        task = levelObject.getTask();

        // Row order is fixed: indices 7 and 8 hold floats and the rest hold ints. getValue,
        // getFloatValue and updateTask all rely on this order.
        String[] strings = {"Time: ", "Score: ", "Steps: ", "All stars: ", "Star 1", "Star 2", "Shake", "Mult: ", "EngGame Mult", "3 Stars Steps"};


        // Rows start at y 550 and step down 50, so row 9 lands at y 100, above DONE at y 0.
        float y = 550;
        for (int i=0 ; i<10 ; i++) {
            addRow(strings[i], 200, y, i);
            y -= 50;
        }

        // With the cross button gone, DONE is the button that commits the edits and notifies the
        // listener popup.
        getArrButtons().remove(getCrossButton());

        TextureAtlas.AtlasRegion reg = Resources.getAnimations().get("Button_popup")[3];
        TextButton doneButton = new TextButton(reg,
                null, "DONE",
                GameManager.getFont(0), 0.5f, 0, 0, true,  GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - reg.getRegionWidth()) / 2.0f, 0f, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthDown() {
                // Clearing first and re-adding from the highlight flags means jewels that were
                // unhighlighted since the last commit drop out of the base types.
                level.getDirectlyBaseTypes().clear();
                for (Jewel j: baseColors) {
                    if (j.isHighlighted()) {
                        level.getDirectlyBaseTypes().add(j.getRealType());
                    }
                }

                // The coefficient map is synced before the values are parsed, and both happen
                // before the listener is told, so the listener sees the committed level.
                updateCoefficientsDictionary();
                updateTask();
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn1();
                }
            }
        });
        doneButton.getTextLabel_0().setFontScale(1.0f);
        getArrButtons().add(doneButton);
        getInputMutliPlexer().addProcessor(doneButton);


        // Each button's x is (768 - region width) / 2, which centres it. Advanced sits at y 680
        // and Directions at y 590.
        advancedEditor = new PAdvancedEditor(gameManager, levelObject, getInputMutliPlexer(), listenerPoup);


        TextButton advanced = new TextButton(reg,
                null, "Advanced",
                GameManager.getFont(0), 0.5f, 0, 0, true,  GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - reg.getRegionWidth()) / 2.0f, 680f, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthDown() {
                // Syncing first makes the advanced editor's data match the jewels that are
                // highlighted right now.
                updateCoefficientsDictionary();
                advancedEditor.openPopup();
            }
        });
        advanced.getTextLabel_0().setFontScale(1.0f);
        getArrButtons().add(advanced);
        getInputMutliPlexer().addProcessor(advanced);


        directionsEdit = new PDirectionsSequence(gameManager, levelObject, gameField, getInputMutliPlexer(), listenerPoup);


        TextButton directions = new TextButton(reg,
                null, "Directions",
                GameManager.getFont(0), 0.5f, 0, 0, true,  GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - reg.getRegionWidth()) / 2.0f, 590f, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthDown() {
                // Refreshed on every press, so the sequence editor shows the level's current data
                // before it appears.
                directionsEdit.updateData();
                directionsEdit.openPopup();
            }
        });
        directions.getTextLabel_0().setFontScale(1.0f);
        getArrButtons().add(directions);
        getInputMutliPlexer().addProcessor(directions);

    }

    /**
     * Grey marks a type that is in the level's im-regenerating set and white marks one that is
     * not. present calls this every frame, so membership changes show up immediately.
     */
    private void setupImRegeneratableTypes(LevelObject levelObject) {
        for (Jewel j: jewels) {
            if (levelObject.getImRegeneratingTypes().contains(j.getRealType())) {
                j.setDebugColor(Color.GRAY);
            } else {
                j.setDebugColor(Color.WHITE);
            }
        }
    }

    /**
     * Maps 0..3 to DirectionUp, DirectionDown, DirectionLeft and DirectionRight. Any other index
     * falls back to DirectionUp, so getType(7) returns DirectionUp.
     */
    public static JewelType getType(int i) {
        switch (i) {
            case 0:
                return JewelType.DirectionUp;
            case 1:
                return JewelType.DirectionDown;
            case 2:
                return JewelType.DirectionLeft;
            case 3:
                return JewelType.DirectionRight;

            default:
                break;
        }

        return JewelType.DirectionUp;
    }

    /**
     * Keeps the map's keys in step with the highlighted jewels. A newly highlighted type gets four
     * 0f coefficients, an existing entry keeps its values, and an unhighlighted type's entry is
     * removed.
     */
    private void updateCoefficientsDictionary() {
        HashMap<JewelType, Array<Float>> coef = level.getCoefficientsDictionary();

        for (Jewel j: jewels) {
            if (j.isHighlighted()) {
                if (!coef.keySet().contains(j.getRealType())) {
                    Array<Float> array = new Array<Float>();
                    for (int i=0; i<4; i++) {
                        array.add(0f);
                    }

                    coef.put(j.getRealType(), array);
                }
            } else {
                if (coef.keySet().contains(j.getRealType())) {
                    coef.remove(j.getRealType());
                }
            }
        }

        // The advanced editor is refreshed after every sync, so its rows follow the map's new
        // keys.
        advancedEditor.updateData();
    }

    /**
     * Maps 0..3 to Top, Bottom, Left and Right, with Top for any other index. getIndex is its
     * inverse for those four values.
     */
    public DropDirection direction(int i) {
        switch (i) {
            case 0:
                return DropDirection.Top;
            case 1:
                return DropDirection.Bottom;
            case 2:
                return DropDirection.Left;
            case 3:
                return DropDirection.Right;

            default:
                break;
        }

        return DropDirection.Top;
    }

    /**
     * Returns 0..3 in the same order that direction uses, so direction(getIndex(d)) gives back d
     * for each of the four directions.
     */
    public int getIndex(DropDirection direction) {
        switch (direction) {
            case Top:
                return 0;
            case Bottom:
                return 1;
            case Left:
                return 2;
            case Right:
                return 3;

            default:
                break;
        }

        return 0;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Raw screen coordinates are converted before hit-testing, because the jewels are
        // positioned in the game's coordinate space.
        int x = ScreenManager.getScreenX(screenX);
        int y = ScreenManager.getScreenY(screenY);
        for (Jewel j: jewels) {
            if (j.contains(x, y)) {
                // button 1 toggles the regenerating state, any other button toggles the highlight
                if (button == 1) {
                    decideColor(j);
                    // Stops at the first jewel hit with button 1. With other buttons the loop
                    // keeps going, so every jewel containing the point toggles.
                    break;
                }
                j.setHighlighted(!j.isHighlighted());
            }
        }

        // The super call still runs, so the popup's own buttons also receive this touch.
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * Toggles the jewel's real type in the level's im-regenerating set and repaints it to match:
     * added means grey, removed means white.
     */
    private void decideColor(Jewel j) {
        JewelType type = j.getRealType();

        if (level.getImRegeneratingTypes().contains(type)) {
            level.getImRegeneratingTypes().remove(type);
            j.setDebugColor(Color.WHITE);
        } else {
            level.getImRegeneratingTypes().add(type);
            j.setDebugColor(Color.GRAY);
        }
    }

    /**
     * Parses each value label by row index. Rows 7 and 8 are floats for the two multipliers, row 9
     * is an int for the power-up count for 3 stars, rows 0-3 go to the task and rows 4-6 to the
     * level. A single try wraps the whole loop: if row 2 reads "abc", rows 0-1 are written, rows
     * 2-9 are skipped and only the message is printed.
     */
    private void updateTask() {
        try {
            for (int i=0 ; i<valueLabels.size() ; i++) {
                if (i == 7 || i == 8) {
                    float f = Float.parseFloat(valueLabels.get(i).getText().toString());
                    if (i == 8) {
                        level.setScoreEndGamePowerUpsMultiplayer(f);

                    } else {
                        level.setScoreMultilayer(f);
                    }

                    continue;
                }


                // Integer.parseInt throws on text such as "1.5", which ends the loop through the
                // catch below.
                int value = Integer.parseInt(valueLabels.get(i).getText().toString());

                if (i == 9) {
                    level.setPowerupsCountFor3stars(value);
                    continue;
                }

                switch (i) {
                    case 0:
                        task.setTime(value);
                        break;
                    case 1:
                        task.setScore(value);
                        break;
                    case 2:
                        task.setSteps(value);
                        break;
                    case 3:
                        task.setScoreAllstars(value);
                        break;
                    case 4:
                        level.setStar1(value);
                        break;
                    case 5:
                        level.setStar2(value);
                        break;
                    case 6:
                        level.setShufflePercent(value);
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {

            System.out.println("Exception " + e.getMessage());
        }
    }

    public LevelTask getTask() {
        return task;
    }

    public void setTask(LevelTask task) {
        this.task = task;
    }

    /**
     * Lays out one row. The title sits at (x, y), its value label starts 50 units past the title's
     * width, and the "set" button starts 150 past it, vertically centred on the title. Rows 7 and
     * 8 take their initial text from getFloatValue and the others from getValue. The button opens
     * a text dialog titled with the row name, and the entered text replaces the label unchecked.
     * It is validated only when updateTask parses it; cancelling leaves the label as it was.
     */
    private void addRow(String text, float x, float y, final int index) {
        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
        Label label = new Label(text, style);
        label.setAlignment(Align.center);
        label.setPosition(x, y);
        labels.add(label);

        float x1 = x + label.getWidth();

        String value = "";
        if (index != 7 && index != 8) value += getValue(index);
        else value += getFloatValue(index);
        final Label labelValue = new Label(value, style);
        labelValue.setAlignment(Align.center);
        labelValue.setPosition(x1 + 50, y);
        valueLabels.add(labelValue);

        TextureAtlas.AtlasRegion reg = Resources.getAnimations().get("Button_popup")[5];
        final String labelTitle = text;
        TextButton editButton = new TextButton(reg,
                null, "set",
                GameManager.getFont(0), 0.7f, -6, 6, false,  GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                x1 + 150, y + (label.getHeight() - reg.getRegionHeight()) / 2, 0, 0, 0, -15, new IButtonListener() {
            @Override
            public void onTouthUp() {
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        try {
                            labelValue.setText(text);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void canceled() {

                    }
                }, labelTitle, "", "");
            }
        });

        getArrButtons().add(editButton);
    }

    /**
     * Returns 0 when task is null, or for an index outside 0-6 and 9.
     */
    private int getValue(int index) {
        if (task != null) {
            if (index == 9) return level.getPowerupsCountFor3stars();
            switch (index) {
                case 0:
                    return task.getTime();
                case 1:
                    return task.getScore();
                case 2:
                    return task.getSteps();
                case 3:
                    return task.getScoreAllstars();
                case 4:
                    return level.getStar1();
                case 5:
                    return level.getStar2();
                case 6:
                    return level.getShufflePercent();

                default:
                    break;
            }
        }

        return 0;
    }

    /**
     * Serves only rows 7 and 8, and returns 0 otherwise or when task is null.
     */
    private float getFloatValue(int index) {
        if (task != null) {
            if (index == 7) return level.getScoreMultilayer();
            else if (index == 8) return level.getScoreEndGamePowerUpsMultiplayer();
        }

        return 0;
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        // Returning here also skips the sub-popups below, so neither is drawn while this popup is
        // hidden.
        if (!isVisible()) return;
        update(delta);
        if (!isInAppearingAnimation()) {
            base.draw(batch, 1);
            // Re-applied every frame, so grey/white always reflects the level's current
            // im-regenerating set.
            setupImRegeneratableTypes(level);
            Color defColor = batch.getColor();
            for (Jewel j: jewels) {
                j.draw(batch, 1);
                // The batch colour captured before the loop is restored after each jewel is drawn.
                batch.setColor(defColor);
            }

            for (int i=0 ; i<getArrButtons().size() ; i++) {
                (getArrButtons().get(i)).present(batch, delta);
            }

            for (Label l: labels) {
                l.draw(batch, 1);
            }

            for (Label l: valueLabels) {
                l.draw(batch, 1);
            }
        }

        // The sub-popups are drawn after this popup's content, so when shown they appear over it.
        advancedEditor.act(delta);
        advancedEditor.present(batch, delta);

        directionsEdit.act(delta);
        directionsEdit.present(batch, delta);
    }
}
