package com.privetix.bus;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * The app's event bus: posted events reach the onEvent(..) methods of the registered objects.
 * Screens register whether or not they have such a method; one without any receives nothing.
 */
public final class BusProvider {
    private static final EventBus BUS = new EventBus() {
        @Override
        public void register(Object subscriber) {
            try {
                super.register(subscriber);
            } catch (EventBusException e) {
                // no onEvent method: nothing to deliver to it
            }
        }
    };

    private BusProvider() {
    }

    public static EventBus getBus() {
        return BUS;
    }

    public static boolean isRegistered(Object subscriber) {
        return BUS.isRegistered(subscriber);
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
