/*
 * Fixed set of three remote-node states, each created once with an icon loaded by its name through
 * ImageMgr when the class initialises. The private constructor prevents other instances, so states
 * are compared by reference.
 */
package com.welvevia.system.network;

import com.welvevia.util.images.ImageMgr;

import javax.swing.ImageIcon;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RemoteNodeState {
    private ImageIcon image;
    private String name;

    public static final RemoteNodeState REMOTE_UNAVAILABLE = new RemoteNodeState("worldUnavail");
    public static final RemoteNodeState REMOTE = new RemoteNodeState("world");
    public static final RemoteNodeState LOCAL = new RemoteNodeState("local");


    private RemoteNodeState(String name) {
        this.name = name;
        this.image = ImageMgr.getImageIcon(name);
    }

    public ImageIcon getImage() {
        return image;
    }

    public String toString() {
        return new ToStringBuilder(this).append("state", name).toString();
    }
}
