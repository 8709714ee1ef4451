/*
 * Shared palette of immutable colour constants for the desk GUI: on/off pairs for indicators and
 * buttons, graded shades for the A layer, B layer and main areas with translucent copies, and
 * panel, patch and routing colours.
 */
package com.welvevia.gui;

import java.awt.Color;

/**
 * Global Desk colours
 */
public class DeskColours {
    public static final Color UNLOCK = new Color(0, 213, 5);
    public static final Color LOCK = Color.blue;
    /**
     * Same RGB as ORANGE_OFF, so isolate and orange-off render identically.
     */
    public static final Color ISOLATE = new Color(174, 163, 124);

    public static final Color RED_OFF = new Color(187, 151, 149);
    public static final Color RED_ON = new Color(255, 77, 77);

    public static final Color ORANGE_OFF = new Color(174, 163, 124);
    public static final Color ORANGE_ON = new Color(255, 197, 39);

    public static final Color VIEW_BTN_ON = new Color(237, 243, 254);
    public static final Color VIEW_BTN_OFF = new Color(159, 176, 201);
    public static final Color PANEL_BTN_ON = new Color(230, 229, 223);
    public static final Color PANEL_BTN_ROLLOVER = new Color(248, 248, 244);
    public static final Color GREEN_ON = new Color(116, 240, 116);
    public static final Color GREEN_OFF = new Color(142, 190, 149);

    /**
     * Each group runs from HI, the strongest tint, to LO, the palest; the main group has only HI
     * and LO.
     */
    public static final Color A_LAYER_HI = new Color(128, 255, 128);
    public static final Color A_LAYER_MID = new Color(192, 222, 192);
    public static final Color A_LAYER_LO = new Color(227, 255, 227);
    public static final Color B_LAYER_HI = new Color(255, 224, 115);
    public static final Color B_LAYER_MID = new Color(229, 221, 205);
    public static final Color B_LAYER_LO = new Color(255, 245, 215);
    public static final Color MAIN_LO = new Color(255, 227, 227);
    public static final Color MAIN_HI = new Color(255, 129, 129);
    public static final Color DISABLE_COLOUR = new Color(213, 213, 213);
    public static final Color LIGHT_DISABLE = new Color(203, 199, 190);

    /**
     * Same RGB as the opaque shades above with alpha 235 of 255, about 92% opaque;
     * DISABLE_COLOUR_TRANS alone differs, using grey 192 where DISABLE_COLOUR uses 213.
     */
    public static final Color A_LAYER_HI_TRANS = new Color(128, 255, 128, 235);
    public static final Color A_LAYER_MID_TRANS = new Color(192, 222, 192, 235);
    public static final Color A_LAYER_LO_TRANS = new Color(227, 255, 227, 235);
    public static final Color B_LAYER_HI_TRANS = new Color(255, 224, 115, 235);
    public static final Color B_LAYER_MID_TRANS = new Color(229, 221, 205, 235);
    public static final Color B_LAYER_LO_TRANS = new Color(255, 245, 215, 235);
    public static final Color MAIN_LO_TRANS = new Color(255, 227, 227, 235);
    public static final Color MAIN_HI_TRANS = new Color(255, 129, 129, 235);
    public static final Color DISABLE_COLOUR_TRANS = new Color(192, 192, 192, 235);

    /**
     * Translucent versions of PATCH and MOVING below: alpha 245 leaves the patch nearly solid,
     * while 190 lets more show through a moving item.
     */
    public static final Color PATCH_TRANS = new Color(163, 201, 220, 245);
    public static final Color MOVING_TRANS = new Color(94, 130, 179, 190);

    /**
     * Also used as the deselected colour of view buttons in WelveviaView.
     */
    public static final Color BTN_PANEL_BG = new Color(212, 208, 200);
    public static final Color PANEL_BG = new Color(236, 233, 216);
    public static final Color EDITABLE_TRIMOD_BG = new Color(255, 250, 250);
    public static final Color TRIMOD_BORDER = new Color(192, 192, 192);

    public static final Color PATCH = new Color(163, 201, 220);
    public static final Color SELECTED_PATCH = new Color(31, 151, 209);
    public static final Color MOVING = new Color(94, 130, 179);
    public static final Color OWNED_PORT = new Color(217, 233, 245);
    public static final Color DEFAULT_BUTTON_ON = Color.gray;
    public static final Color DEFAULT_BUTTON_OFF = Color.lightGray;
    public static final Color DESK_BLUE = new Color(98, 164, 203);

    public static final Color YELLOW_ON = Color.yellow;
    /**
     * Color.darker scales each channel by 0.7 and truncates, so yellow (255, 255, 0) becomes (178,
     * 178, 0).
     */
    public static final Color YELLOW_OFF = Color.yellow.darker();
    public static final Color PART_MEM_SET = new Color(175,175,97);

    public static final Color SPEARMINT = new Color(31,250, 206);
    /**
     * Reads SPEARMINT through the class name, which would compile even if SPEARMINT were declared
     * later but would then find it still null during class initialisation, so keep the base colour
     * first. Here (31, 250, 206) darkens to (21, 175, 144).
     */
    public static final Color SPEARMINT_OFF = DeskColours.SPEARMINT.darker();

    public static final Color LILAC = new Color(223,127,255);
    /**
     * Same ordering rule; (223, 127, 255) darkens to (156, 88, 178).
     */
    public static final Color LILAC_OFF = DeskColours.LILAC.darker();

    public static final Color MAIN_ROUTING = new Color(247,128,128);

    public static final Color MAIN_LED_OFF = new Color(240,0,0);

    public static final Color DODGER_BLUE = new Color(30,144,255);
    /**
     * TB_BTN below uses this same RGB.
     */
    public static final Color DODGER_BLUE_LIGHT = new Color(30,144,255);

    /**
     * An alias, so it is the very Color object held by SELECTED_PATCH.
     */
    public static final Color REMOVE_HIGHLGT    = SELECTED_PATCH;
    public static final Color TB_BTN    = new Color(30,144,255);

    /**
     * Same RGB as BTN_PANEL_BG.
     */
    public static final Color DEFAULT_GRAY    = new Color(212, 208, 200);

    public static final Color PALE_BLUE = new Color(157,231,255);
    public static final Color PALE_BLUE_OFF = new Color(0,172,230);
    
    public static final Color PACIFIC_BLUE = new Color(86,163,203);
    public static final Color PACIFIC_BLUE_OFF = new Color(54,134,177);

    /**
     * Aliases: changing PALE_BLUE or PACIFIC_BLUE also changes these routing colours, and they
     * must stay declared after those fields.
     */
    public static final Color TRACK_ROUTING = PALE_BLUE;
    public static final Color GROUP_ROUTING = PACIFIC_BLUE;
}
