/*
 * Implements IFacebookResolver by ignoring each event name and its parameters.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IFacebookResolver;

public class FacebookResolverSt implements IFacebookResolver {
    @Override
    public void logEvent(String eventName, String... params) {

    }
}
