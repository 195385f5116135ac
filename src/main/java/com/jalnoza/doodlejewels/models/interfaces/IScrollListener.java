/*
 * Scroll-list callbacks that report the tag of a selected or pressed item, plus a touch release
 * with no tag.
 */
package com.jalnoza.doodlejewels.models.interfaces;

public interface IScrollListener {
	void didSelectObjectWithTag(String tagSelected);
	void didTouchDown(String tagSelected);
	void didTouchUp();
}
