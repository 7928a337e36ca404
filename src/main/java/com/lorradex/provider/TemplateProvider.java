/*
 * Subclasses supply one method that maps an ad model, a type and a style to a template string.
 */
package com.lorradex.provider;

import com.lorradex.model.AdModel;

/**
 * A source of layout templates for ads.
 */
public abstract class TemplateProvider {
    public abstract String getTemplate(AdModel adModel, int type, int style);
}
