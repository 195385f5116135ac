/*
 * Keeps a queue of super-type jewels that should trigger a cascade effect, and works through it
 * from the front. addToCascadeEffect admits a jewel only once, only while it is not DISMISSING,
 * and only if its type reports isSuperType. particularCascadeDissmiss takes the head of the queue
 * and checks it against the given combinations. It then drops that jewel and passes the
 * combinations on to removeCascadeJewels. dispose empties the queue.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;

import java.util.ArrayList;
import java.util.Random;

//This class give cascade superJewels effect
public class CascadeCoordinator implements Disposable{
    /**
     * Insertion-ordered and duplicate-free, because addToCascadeEffect checks contains first;
     * index 0 is always the next jewel to be handled.
     */
    private ArrayList<Jewel> cascadeJewels;
    private Random rand;
    
    public CascadeCoordinator(){
        this.cascadeJewels = new ArrayList<Jewel>();
        this.rand = new Random();
    }
    
    //Dismiss the first cascade jewel, then remove the remaining cascade jewels
    private void particularCascadeDissmiss(ArrayList<Combination> temp) {
        if (!this.cascadeJewels.isEmpty()){
            final Jewel dissmissedJewel = this.cascadeJewels.get(0);
            // The cascade dismiss runs only for a head jewel found in none of temp's combinations.
            // The jewel is removed from the queue in both cases.
            if(!this.doCombiantionsContainJewel(temp, dissmissedJewel))
                this.makeCascadeDissmiss(dissmissedJewel);
           this.cascadeJewels.remove(dissmissedJewel);
           this.removeCascadeJewels(temp);
        }
    }
    
    private void removeCascadeJewels(final ArrayList<Combination> temp) { 
    }
    
    private void removeCascadeJewels1() { 
        
        if(!this.cascadeJewels.isEmpty()){
            ArrayList<Combination> combinationsArray = new ArrayList<Combination>(); 
            for (int i = 0; i < cascadeJewels.size(); i++) {
                Jewel jewel = cascadeJewels.get(i);
            }
            for (final Combination comb : combinationsArray) { 
               Timer.Task task = new Timer.Task() {
                    @Override
                    public void run() {
                            GameFieldCleaner.removeCombination(comb);
                    }
                };
                // nextInt(4) yields 0 to 3, so each combination is removed after 0, 0.1, 0.2 or
                // 0.3 seconds, which staggers the removals.
                new Timer().scheduleTask(task, 0.1f * rand.nextInt(4));
            
            this.cascadeJewels.clear();
            }
        }
    
    }
    
    
    
    private void makeCascadeDissmiss(Jewel jewel) {
    }
    
    
    public void addToCascadeEffect(Jewel jewel) {
        // contains uses Jewel equality, so a jewel already queued is silently ignored, as is one
        // already dismissing.
        if(!this.cascadeJewels.contains(jewel) && jewel.getState() != JewelState.DISMISSING){
            if(jewel.getType().isSuperType())
                this.cascadeJewels.add(jewel);
        }
    }
    
    public boolean isJewelAlreadyInCascade(Jewel jewel){
        return this.cascadeJewels.contains(jewel);
    }

    @Override
    public void dispose() {
        cascadeJewels.clear();
    }
    
    /**
     * Scans every combination's jewel list and stops at the first match; an empty combinations
     * list returns false.
     */
    public boolean doCombiantionsContainJewel(ArrayList<Combination> combinations, Jewel jewel){
        boolean doContain = false;
        for (Combination combination : combinations) {
            if(combination.getCombination().contains(jewel)){
                doContain = true;
                break;
            }
        }
        return doContain;
    }
}
