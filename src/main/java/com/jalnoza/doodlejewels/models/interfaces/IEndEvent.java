/*
 * Single-method callback fired when an event ends. IPlatformResolver.showAcceptPopup takes one of
 * these.
 */
package com.jalnoza.doodlejewels.models.interfaces;

public interface IEndEvent {
	void onEndEvent();
}
