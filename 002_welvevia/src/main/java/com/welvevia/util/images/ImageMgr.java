/*
 * Loads icons from class-path resources beside ImageMgr, trying the extensions gif, jpg, JPG, GIF,
 * png and PNG in that order and returning the first match. Found icons are cached by full resource
 * name in a static map, so later calls return the same ImageIcon. Misses are not cached, so a
 * missing image repeats every lookup on each call. getImage unwraps the icon and gives null when
 * no extension matched.
 */
package com.welvevia.util.images;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ImageMgr {

    private static final Map<String, ImageIcon> imageCache = new HashMap<String, ImageIcon>();

    public static ImageIcon getImageIcon(String name) {
        // Example: for "logo" with only logo.png present, four lookups miss before logo.png is
        // found and cached.
        String fullName = name + ".gif";
        ImageIcon image = getImageIconFullname(fullName);
        if (image == null) {
            fullName = name + ".jpg";
            image = getImageIconFullname(fullName);
            if (image == null) {
                fullName = name + ".JPG";
                image = getImageIconFullname(fullName);
                if (image == null) {
                    fullName = name + ".GIF";
                    image = getImageIconFullname(fullName);
                    if (image == null) {
                        fullName = name + ".png";
                        image = getImageIconFullname(fullName);
                    }
                    if (image == null) {
                        fullName = name + ".PNG";
                        image = getImageIconFullname(fullName);
                    }
                }
            }
        }

        return image;
    }

    public static Image getImage(String name) {
        Image image = null;
        ImageIcon imageIcon = getImageIcon(name);
        if (imageIcon != null) {
            image = imageIcon.getImage();
        }
        return image;
    }

    private static ImageIcon getImageIconFullname(String name) {
        ImageIcon image = null;

        if (imageCache.containsKey(name)) {
            image = imageCache.get(name);
        } else {
            // A relative name resolves against this class's package, com/welvevia/util/images.
            URL url = ImageMgr.class.getResource(name);
            if (url != null) {
                image = new ImageIcon(url);
                imageCache.put(name, image);
            }
        }
        return image;
    }
}
