package com.q1.sdk.abroad.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one shared instance per class, made with its no-arg constructor on first use.
 */
public class ServiceFactory {

    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    public static synchronized <T> T obtain(Class<T> clazz) {
        Object service = sServices.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
            }
            sServices.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
