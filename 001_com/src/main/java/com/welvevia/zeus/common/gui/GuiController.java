package com.welvevia.zeus.common.gui;

/**
 * A marker interface signifying that the implementing class
 * is for control of the model & client interface.
 */
public interface GuiController {

}
