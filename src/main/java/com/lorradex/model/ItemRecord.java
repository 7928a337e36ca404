package com.lorradex.model;

/**
 * One item handed to a DataListener.
 */
public class ItemRecord {
}
