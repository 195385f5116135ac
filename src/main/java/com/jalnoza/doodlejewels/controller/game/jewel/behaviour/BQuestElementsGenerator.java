/*
 * Turns a jewel into a generator that charges up each time it is hit and then spreads a chosen
 * jewel type onto nearby jewels. Each hit in doDismiss keeps the generator on the field. It also
 * plays particles and a wave animation and grows a preview image of the spreading type. Once the
 * configured number of hits is reached, the generator marks itself ready and passes its listener
 * to the field's demandExecution. spread then picks suitable jewels one range level at a time and
 * flies a pooled image to each. It converts each jewel when its flight lands and calls the
 * listener back after the last landing. setup supplies the two counts and the spreading type.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.actions.CircularAction;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.field.JewelTypeProvider;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.mechanics.QuestElementGeneratorMechanic;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;

import java.util.ArrayList;
import java.util.Collections;

public class BQuestElementsGenerator extends BaseBehaviour
{

    /**
     * Receives onComplete(null) when a spread finishes, or at once when spread runs while not
     * ready. It is also handed to the field when the generator becomes ready. When it is null, no
     * callback is made.
     */
    private QuestElementGeneratorMechanic listener;
    
    /**
     * Set in doDismiss once hitLevel reaches COMBINATIONS_COUNT_BEFORE_SPREADING, and cleared at
     * the start of a ready spread. While it is true, further hits cannot add a second wobble
     * action.
     */
    private boolean isReadyToSpreadElements = false;
    /**
     * Preview of the spreading type shown over the generator. It starts at START_SCALE and grows
     * by one step per hit.
     */
    private Image spreadingElement;
    private JewelType spreadingType = JewelType.Blue;
    /**
     * Supplies both the preview and the flying images of spread. newObject reads spreadingType
     * when it creates an image, and freed images are handed out again as they are, so a reused
     * image keeps the texture it was created with.
     */
    private Pool<Image> imagePool;

    /**
     * Number of hits needed before the generator is ready. It is also the divisor in getScaleStep.
     */
    private int COMBINATIONS_COUNT_BEFORE_SPREADING;
    /**
     * Upper bound on how many jewels one spread converts. Fewer are converted when not enough
     * suitable jewels are found in range levels 0 to 10.
     */
    private int COUNT_SPREADING_ELEMENTS;
    
    /**
     * Wave animation shown after each hit. doDismiss sets animating, and drawGameObject clears it
     * once the animation has finished. deltaSum is the elapsed time, which act advances only while
     * animating.
     */
    private Animation animation;
    private boolean animating = false;
    private float deltaSum = 0;
    
    /**
     * Preview scale before the first hit and after each spread. MAX_SCALE is the cap, reached
     * exactly on the last required hit.
     */
    public final static float START_SCALE = 0.5f;
    public final static float MAX_SCALE = 0.8f;
    
    /**
     * Four offsets, each passed with the generator to one particle effect that electricParticles
     * sets up on every hit.
     */
    private Vector2[] points;
    
    /**
     * Number of flying images from the current spread that have not landed yet. Each landing
     * decrements it, and the landing that brings it to zero calls the listener.
     */
    private int currentSpreadCount = 0;
    /**
     * Hits since the last spread. It counts up against COMBINATIONS_COUNT_BEFORE_SPREADING and is
     * reset to 0 by spread.
     */
    private int hitLevel = 0;
    
    public BQuestElementsGenerator(final Jewel jewel)
    {
        super(jewel);
        setShiftable(false);
        animation = AnimationData.getInstance().get(AnimationData.AnimationTitle.ElectricWaveGenerator);
        // The preview is positioned separately from the jewel, so this re-centres it whenever the
        // jewel's actor reports a position change.
        gameObject.setActorListener(new Jewel.ActorListener() {
            @Override
            public void positionChanged()
            {
                spreadingElementUpdatePosition();
            }
        });
        
        points = new Vector2[]{
            new Vector2(11, 18),
            new Vector2(11, 48),
            new Vector2(60, 18),
            new Vector2(60, 48)
        };
        
        imagePool = new Pool<Image>() {
            @Override
            protected Image newObject()
            {
                // Reads the field at creation time, which is why setSpreadingType assigns the type
                // before it obtains an image.
                if (spreadingType != null) {
                    return new Image(JewelsFactory.getSharedInstance().getTextureForJewelType(spreadingType));
                }
                return null;
            }
        };
        
    }
    
    /**
     * Centres the preview in the 70-unit cell using its unscaled size. Because its origin is at
     * its centre, scaling happens around that point and leaves it visually centred at any scale.
     * Does nothing until a type has been set.
     */
    private void spreadingElementUpdatePosition(){
        if (spreadingElement != null) {
            spreadingElement.setPosition(
                    gameObject.getX() + (70-spreadingElement.getWidth())/2,
                    gameObject.getY() + (70-spreadingElement.getHeight())/2);
        }
    }
    
    public void setListener(QuestElementGeneratorMechanic listener){
        this.listener = listener;
    }
    
    /**
     * When ready, converts up to COUNT_SPREADING_ELEMENTS nearby jewels into the spreading type;
     * otherwise it only reports completion. onComplete comes at once when the generator is not
     * ready or no jewel was suitable, and otherwise from the last landing flight.
     */
    @Override
    public void spread(){
        if(isReadyToSpreadElements()){
            // Clearing readiness and hitLevel first means the next charge starts from zero,
            // however many jewels this spread finds.
            isReadyToSpreadElements = false;
            hitLevel = 0;
            SoundManager.play(SoundName.GENERATOR_SHOT);
            
            currentSpreadCount = 0;
            
            // level is the range passed to PowerUp.getJewelsInRange; it starts at 0 and grows by
            // one per pass. count is the number of jewels this spread has taken so far.
            int level = 0;
            int count = 0;
            
            // Runs at least once, and stops as soon as enough jewels are taken or after levels 0
            // to 10. Example: with COUNT_SPREADING_ELEMENTS of 3 and only 2 suitable jewels
            // anywhere in range, all 11 levels are scanned and 2 jewels are converted.
            do {
                ArrayList<Jewel> jewels = PowerUp.getJewelsInRange(gameObject.getGameField(), level, gameObject.getRow(), gameObject.getColumn());
                // Shuffling makes the choice among jewels returned for the same level random.
                Collections.shuffle(jewels);
                for (int i = 0; i < jewels.size(); i++) {
                    if (count < COUNT_SPREADING_ELEMENTS) {
                        final Jewel jewel = jewels.get(i);
                        if(isSuitable(jewel)){
                            // Non-behavioural types are written to the jewel immediately, before
                            // the flight lands. Behavioural types are applied only on landing,
                            // through updateBehaviourForType.
                            if (!EditorController.isBehavioral(spreadingType)) {
                                jewel.setDirectlyType(spreadingType);
                            }
                            
                            // UNITING makes isSuitable reject this jewel, so it cannot be picked a
                            // second time during this spread.
                            jewel.setState(JewelState.UNITING);
                            
                            count++;
                            currentSpreadCount++;
                            // Each flight starts at the preview's current position and scale.
                            final Image image = imagePool.obtain();
                            image.setPosition(spreadingElement.getX(), spreadingElement.getY());
                            image.setScale(spreadingElement.getScaleX());
                            image.setOrigin(image.getWidth()/2, image.getHeight()/2);
                            getGameField().getGameScene().getTopLayer().add(image);
                            // Locked while in flight; the landing callback removes it and unlocks
                            // it.
                            getGameField().getGameScene().lockObject(image);
                            // For these three types, the flying image shrinks to zero at the end,
                            // and the appearing sound and animation are skipped.
                            boolean jewelHasProtrusionBack = (spreadingType == JewelType.Gelatin2 || spreadingType == JewelType.Protrusion_light || spreadingType == JewelType.Protrusion_medium);

                            ScaleToAction scaleUp = Actions.scaleTo(1.2f, 1.2f, 0.25f);
                            ScaleToAction scaleToNormal = Actions.scaleTo(1f, 1f, 0.2f);

                            // Timeline: the scale chain lasts 0.25 + 0.2 + 0.1 + 0.1 = 0.65 s,
                            // while the move lasts 0.5 s and the appearing effect fires at 0.44 s.
                            // The landing callback runs once the longer 0.65 s branch ends.
                            image.addAction(Actions.sequence(
                                                   Actions.parallel(
                                                           Actions.sequence(
                                                                    scaleUp,
                                                                    scaleToNormal,
                                                                    Actions.scaleTo(jewelHasProtrusionBack ? 0 : MAX_SCALE, jewelHasProtrusionBack ? 0 : MAX_SCALE, 0.1f),
                                                                    Actions.scaleTo(jewelHasProtrusionBack ? 0 : 1.0f, jewelHasProtrusionBack ? 0 : 1.0f, 0.1f)),
                                                            
                                                            Actions.parallel(
                                                                    Actions.moveTo(jewel.getX()-1, jewel.getY()-2, 0.5f, Interpolation.fade),
                                                                    Actions.delay(0.44f, Actions.run(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            if (spreadingType != JewelType.Gelatin2 && spreadingType != JewelType.Protrusion_light && spreadingType != JewelType.Protrusion_medium) {
                                                                                SoundManager.play(SoundName.BONUS_APPEARING);
                                                                                jewel.performAppearingAnimation(true);
                                                                            }
                                                                        }
                                                                    })))),
                                                   
                                                   Actions.run(new Runnable() {

                                                       @Override
                                                       public void run() {
                                                           // On landing, the jewel returns to NORMAL and takes
                                                           // its final type: setType for plain types,
                                                           // updateBehaviourForType for behavioural ones.
                                                           jewel.setState(JewelState.NORMAL);
                                                           if (!EditorController.isBehavioral(spreadingType)) {
                                                               jewel.setType(spreadingType);
                                                           } else {
                                                               jewel.updateBehaviourForType(spreadingType);
                                                           }
                                                           // The image is back in the pool and off the top
                                                           // layer before the counter check, so the last
                                                           // landing reports completion only after its own
                                                           // cleanup.
                                                           imagePool.free(image);
                                                           getGameField().getGameScene().getTopLayer().remove(image);
                                                           getGameField().getGameScene().unlockObject(image);
                                                           currentSpreadCount--;
                                                           if (currentSpreadCount <= 0 && listener != null) {
                                                               listener.onComplete(null);
                                                           }
                                                       }
                                                   })));
                        }
                    }
                }
                
                level ++;
                jewels.clear();
            } while (count < COUNT_SPREADING_ELEMENTS && level < 11);
            
            // No flight was started, so no landing callback will report; completion is reported
            // here instead.
            if ( listener != null && currentSpreadCount == 0) {
                listener.onComplete(null);
            }
            
            if (spreadingElement != null) {
                // Removes the wobble added when the generator became ready, and drops the preview
                // back to START_SCALE for the next charge.
                spreadingElement.clearActions();
                spreadingElement.setScale(START_SCALE);
                spreadingElementUpdatePosition();
            }
            
        }else{
            // Not ready: completion is reported straight away so the listener still gets its
            // callback.
            if (listener != null) {
                listener.onComplete(null);
            }
        }
    }
    
    @Override
    public void act(float delta) {
        // Nothing else acts on the preview, so its scale and wobble actions advance only through
        // this call.
        super.act(delta);
        if ( spreadingElement != null ) {
            spreadingElement.act(delta);
        }
        
        if ( animating ) {
            deltaSum += delta;
        }
    }
    
    @Override
    public void drawGameObject(Batch batch) {
        super.drawGameObject(batch);
        if ( spreadingElement != null ) {
            // Uses the batch's current alpha as the parent alpha.
            spreadingElement.draw(batch, batch.getColor().a);
        }
        
        
        if ( animating ) {
            // Draws the same key frame twice, 30 units apart vertically: at a y offset of -19 (-35
            // + 16) and at +11 relative to the jewel.
            TextureAtlas.AtlasRegion aniRegion = (TextureAtlas.AtlasRegion) animation.getKeyFrame(deltaSum);
            AnimationData.drawCentered(batch, aniRegion, gameObject.getX(), gameObject.getY() - 35 + 16, 70, 70, gameObject.getScaleX(), gameObject.getRotation());
            
            aniRegion = (TextureAtlas.AtlasRegion) animation.getKeyFrame(deltaSum);
            AnimationData.drawCentered(batch, aniRegion, gameObject.getX(), gameObject.getY() - 35 + 16 + 30, 70, 70, gameObject.getScaleX(), gameObject.getRotation());
            
            // The last frame is still drawn once before animating is cleared and the timer is
            // reset.
            if ( animation.isAnimationFinished(deltaSum)) {
                animating = false;
                deltaSum = 0;
            }
            
        }
    }
    
    /**
     * A jewel is suitable only if all of these hold: it is not in the combination of the field's
     * current possible swap, it is NORMAL, its real type is a pure base type other than the
     * spreading type, and JewelTypeProvider.doesCreateCombination returns false for the spreading
     * type at its row and column.
     */
    private boolean isSuitable(Jewel jewel){
        return !(getGameField().getCurrentPossibleSwap() != null && getGameField().getCurrentPossibleSwap().getCombination().getCombination().contains(jewel)) &&
                jewel.getState() == JewelState.NORMAL &&
                jewel.getRealType().isPureBaseType() &&
                jewel.getRealType() != spreadingType &&
                !JewelTypeProvider.doesCreateCombination(getGameField(), spreadingType, jewel.getRow(), jewel.getColumn());
    }

    /**
     * Runs on every hit. Instead of removing the generator, it clears the dismissing flag and sets
     * the state back to NORMAL.
     */
    @Override
    public void doDismiss()
    {
        setDismissing(false);
        gameObject.setState(JewelState.NORMAL);
        
        // Once the scene is won, hits no longer charge or animate the generator.
        if (getGameField().getGameScene().isWon()) {
            return;
        }
        
        SoundManager.play(SoundName.GENERATOR);
        
        // Example with COMBINATIONS_COUNT_BEFORE_SPREADING of 3: the first two hits only grow the
        // preview and the third makes the generator ready. Later hits keep raising hitLevel, but
        // they cannot trigger readiness again until spread resets it.
        hitLevel++;
        hitAnimation();
        
        animating = true;
        // Resetting deltaSum restarts the wave from its first frame, even if a previous wave is
        // still playing.
        deltaSum = 0;
        
        if ( !isReadyToSpreadElements && hitLevel >= COMBINATIONS_COUNT_BEFORE_SPREADING ) {
            if ( spreadingElement != null ) {
                // Adds an endless circular motion around the preview's current position, which
                // lasts until spread clears the preview's actions.
                spreadingElement.addAction(Actions.forever(CircularAction.actionCircle(spreadingElement.getX(), spreadingElement.getY(), 3, 1f, false, 0.1f)));
            }
            isReadyToSpreadElements = true;
            // The listener reaches demandExecution only on the hit that crosses the threshold.
            getGameField().demandExecution(listener);
        }
    }
    
    private void hitAnimation(){
        electricParticles();
        scale();
    }
    
    private void scale(){
        if ( spreadingElement != null ) {
            // Adds one step to the current scale. With a threshold of 3 the step is (0.8 - 0.5) /
            // 3 = 0.1, giving 0.6, 0.7 and then 0.8, and the clamp keeps every later hit at 0.8.
            float scl = spreadingElement.getScaleX() + getScaleStep();
            scl = MathUtils.clamp(scl, 0, MAX_SCALE);
            spreadingElement.addAction(Actions.scaleTo(scl, scl, 0.3f));
        }
    }
    
    /**
     * Starts one particle effect per entry in points, so four per hit. allowCompletion lets each
     * effect finish instead of continuing to emit.
     */
    private void electricParticles(){
        for (int i = 0; i < points.length; i++) {
            ParticlesAnimation animation = (ParticlesAnimation) getGameField().getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
            animation.setup(gameObject, points[i].x, points[i].y, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.StuffGenerator), ParticlesProvider.Type.StuffGenerator);
            animation.getEffect().allowCompletion();
            getGameField().getAnimationManager().perform(animation);
        }
    }
    
    public boolean isReadyToSpreadElements()
    {
        return isReadyToSpreadElements;
    }
    
    public JewelType getSpreadingType()
    {
        return spreadingType;
    }
    
    /**
     * The field is assigned before obtaining from the pool, so a newly created image uses the new
     * type's texture. Placement here uses the scaled size and sits 6 units lower than the position
     * spreadingElementUpdatePosition later gives. A null type leaves the preview unchanged.
     */
    public void setSpreadingType(JewelType spreadingType)
    {
        this.spreadingType = spreadingType;
        
        if ( spreadingType != null ) {
            spreadingElement = imagePool.obtain();
            spreadingElement.setOrigin(spreadingElement.getWidth()/2, spreadingElement.getHeight()/2);
            spreadingElement.setScale(BQuestElementsGenerator.START_SCALE);
            spreadingElement.setPosition(gameObject.getX() + (70-spreadingElement.getWidth()*spreadingElement.getScaleX())/2 ,
                    gameObject.getY() + (70-spreadingElement.getHeight()*spreadingElement.getScaleY())/2 - 6 );
        }
    }

    
    public int getCOMBINATIONS_COUNT_BEFORE_SPREADING() {
        return COMBINATIONS_COUNT_BEFORE_SPREADING;
    }
    
    public void setCOMBINATIONS_COUNT_BEFORE_SPREADING(int COMBINATIONS_COUNT_BEFORE_SPREADING) {
        this.COMBINATIONS_COUNT_BEFORE_SPREADING = COMBINATIONS_COUNT_BEFORE_SPREADING;
    }
    
    public int getCOUNT_SPREADING_ELEMENTS() {
        return COUNT_SPREADING_ELEMENTS;
    }
    
    public void setCOUNT_SPREADING_ELEMENTS(int COUNT_SPREADING_ELEMENTS) {
        this.COUNT_SPREADING_ELEMENTS = COUNT_SPREADING_ELEMENTS;
    }
    
    /**
     * A threshold of 0 makes this division yield positive infinity, which the clamp in scale turns
     * into MAX_SCALE.
     */
    private float getScaleStep(){
        return (MAX_SCALE - START_SCALE) / (float) COMBINATIONS_COUNT_BEFORE_SPREADING;
    }
    
    /**
     * Sets both counts and then the type. setSpreadingType places the preview relative to the
     * jewel's current position.
     */
    public void setup(int countSpredingElements, int combinationsCount, JewelType type){
        this.COUNT_SPREADING_ELEMENTS = countSpredingElements;
        this.COMBINATIONS_COUNT_BEFORE_SPREADING = combinationsCount;
        setSpreadingType(type);
    }
    
    @Override
    public void dispose() {
        super.dispose();
        // Returns the preview to the pool and then clears the pool, discarding every free image it
        // holds.
        if (spreadingElement != null) {
            imagePool.free(spreadingElement);
            imagePool.clear();
            spreadingElement = null;
        }
        animation = null;
    }
    
}
