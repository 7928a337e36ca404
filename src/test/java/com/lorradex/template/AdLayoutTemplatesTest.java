/*
 * Checks that AdLayoutTemplates picks a template per style code by looking for a mark in the
 * template returned for each code; codes 3, 5 and 16 share one template.
 */
package com.lorradex.template;

import static org.junit.Assert.assertTrue;

import com.lorradex.provider.TemplateProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLayoutTemplatesTest {

    /** Each mark below occurs in exactly one of the class's 13 templates. */
    @Test
    public void eachStyleCodeGivesItsTemplate() {
        TemplateProvider provider = new AdLayoutTemplates();
        String[][] codes = {
                {"2", "convertViewShowPlayButtonFrame_0e525b"},  // row: text beside the media frame
                {"3", "sdk_version: \"1.0.0\""},                  // column feed card
                {"5", "sdk_version: \"1.0.0\""},
                {"16", "sdk_version: \"1.0.0\""},
                {"4", "convertViewShowPlayButtonFrame_6cf38b"},  // media-left banner, keys quoted
                {"15", "background: \"#44ffa000\""},              // framed video card
                {"0", "convertViewShowPlayButtonFrame_0e525b"},  // an unknown code: the row of code 2
        };
        for (String[] code : codes) {
            // Only the style code varies: null and 0 go in for the other arguments, so these
            // lookups must not depend on them.
            String template = provider.getTemplate(null, 0, Integer.parseInt(code[0]));
            assertTrue("style " + code[0], template.contains(code[1]));
        }
    }
}
