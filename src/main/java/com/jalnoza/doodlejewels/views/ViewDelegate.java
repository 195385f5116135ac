/*
 * Callback through which a view reports a button event to its owner.
 */
package com.jalnoza.doodlejewels.views;

public interface ViewDelegate {

	void buttonWasClickedWithSender(View.EventType eventType);

}
