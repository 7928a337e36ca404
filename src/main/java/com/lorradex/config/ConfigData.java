package com.lorradex.config;

/**
 * Configuration handed to a DataListener.
 */
public class ConfigData {
}
