/*
 * Declares an interface with no methods, so it places no requirements on implementers.
 */
package com.jalnoza.doodlejewels.notifications.interfaces;

public interface INotifiable {
}
