package com.lorradex.model;

/**
 * The ad data a layout template is rendered with.
 */
public class AdModel {
}
