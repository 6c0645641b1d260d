package com.q1.sdk.abroad.manager;

/**
 * Settings the game ships in assets/q1sdk.properties.
 */
public interface PropertiesManager {

    int getLogLevel();
}
