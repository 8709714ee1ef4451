package com.welvevia.zeus.common.logging;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

    /**
     * The keys are the ones WelveviaFatalAppender reads; renaming one here makes getString throw
     * MissingResourceException there.
     */
    static final Object[][] contents = new String[][]{
        {"_html_There_has_been", "<html><font face=dialog>There has been a fatal error.<br>" +
            "Please contact Product Support.</html>"},
        {"Fatal_Error", "Fatal Error"}
    };

    @Override
    public Object[][] getContents() {
        return contents;
    }
}
