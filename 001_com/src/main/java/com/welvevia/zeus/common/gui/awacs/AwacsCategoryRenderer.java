package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.awacs.Category;

/**
 * Shows a message category as its icon and name, coloured like the other message cells.
 */
class AwacsCategoryRenderer extends AwacsStringRenderer {

    protected void setValue(Object value) {
        // A null cell shows no icon and empty text; any value other than a Category throws
        // ClassCastException.
        Category category = (Category) value;
        setIcon(category == null ? null : ImageMgr.getImageIcon(category.getIconName()));
        setText(category == null ? "" : category.getCategoryName());
    }
}
