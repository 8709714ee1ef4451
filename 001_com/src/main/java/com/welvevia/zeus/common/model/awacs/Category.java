package com.welvevia.zeus.common.model.awacs;

import java.util.ResourceBundle;

/**
 * Category of an AWACS message. A lower id is a more severe category: compareTo orders by id, so
 * ERROR_MESSAGE ranks above every other one and DEFAULT_MESSAGE (nothing to show) below them all.
 * Traps are raised for ids up to WARNING_MESSAGE.
 */
public class Category implements Comparable<Category> {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    /**
     * The ids set the severity order used by compareTo, so a new category needs an id that fits
     * its place in that order.
     */
    public static final Category ERROR_MESSAGE = new Category(1, "ERROR_MESSAGE", "ErrorIconSmall");
    public static final Category WARNING_MESSAGE = new Category(2, "WARNING_MESSAGE", "WarningIconSmall");
    public static final Category INFO_MESSAGE = new Category(3, "INFORMATION_MESSAGE", "InfoIconSmall");
    public static final Category UNDEFINED_MESSAGE = new Category(4, "UNDEFINED_MESSAGE", "UndefIconSmall");
    public static final Category DEFAULT_MESSAGE = new Category(5, "DEFAULT_MESSAGE", "Blank16x16");

    private final int categoryID;
    private final String categoryName;
    private final String iconName;

    private Category(int id, String nameKey, String iconKey) {
        categoryID = id;
        // The name and icon are read once from the bundle when the constants are built.
        categoryName = res.getString(nameKey);
        iconName = res.getString(iconKey);
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @return the image name (for ImageMgr) of the icon shown for this category
     */
    public String getIconName() {
        return iconName;
    }

    public int compareTo(Category other) {
        // Ids are 1 to 5, so the difference fits easily in an int; a negative result means this
        // category is more severe.
        return categoryID - other.categoryID;
    }

    public String toString() {
        return res.getString("Category_ID_") + categoryID + res.getString("Name_") + categoryName;
    }
}
