/*
 * Wraps a jewel with a slot for a scene2d Action. Equality and hash use only the jewel's object
 * identity, so two wrappers of the same jewel match whatever their actions are.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

public class JewelWithAction{

	public Jewel jewel;
	public Action action;
	
	public JewelWithAction(Jewel jewel) {
		this.jewel = jewel;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		
		return ( ( (obj instanceof JewelWithAction ) && (((JewelWithAction) obj).jewel == jewel) ) )? true : false;
	}
	

	@Override
	public int hashCode() {
		// Uses only the jewel's identity, matching equals.
		return System.identityHashCode(jewel);
	}
	
	@Override
	public String toString() {
		return jewel+"";
	}
}
