/*
 * Bean descriptor for AwacsButton. It declares no properties of its own and hands builder tools
 * the superclass's descriptor through getAdditionalBeanInfo, so only inherited properties show up.
 */
package com.welvevia.zeus.common.gui.awacs;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AwacsButtonBeanInfo extends SimpleBeanInfo {
    private Class beanClass = AwacsButton.class;
    private String iconColor16x16Filename;
    private String iconColor32x32Filename;
    private String iconMono16x16Filename;
    private String iconMono32x32Filename;

    public AwacsButtonBeanInfo() {
    }

    /**
     * An empty array, rather than null, tells the Introspector that the class adds no properties
     * beyond what getAdditionalBeanInfo supplies.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor rv[] = new PropertyDescriptor[0];
        return rv;
    }


    /**
     * Each icon kind maps to its own file-name field; a kind with no file name, or an unknown
     * kind, gives null.
     */
    public Image getIcon(int iconKind) {

        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:

                return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
            case BeanInfo.ICON_COLOR_32x32:

                return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
            case BeanInfo.ICON_MONO_16x16:

                return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
            case BeanInfo.ICON_MONO_32x32:

                return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
        }

        return null;
    }


    public BeanInfo[] getAdditionalBeanInfo() {

        // Introspecting the superclass, which is PanelButton, gives AwacsButton the superclass's
        // features.
        Class superclass = beanClass.getSuperclass();
        try {
            BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
            BeanInfo rv[] = new BeanInfo[1];
            rv[0] = superBeanInfo;
            return rv;
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            // A null result means no additional BeanInfo, so inherited properties are lost rather
            // than failing the caller.
            return null;
        }
    }

}
