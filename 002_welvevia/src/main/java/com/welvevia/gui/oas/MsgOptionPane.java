package com.welvevia.gui.oas;

import com.welvevia.gui.ParentFrameHolder;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * <p>MsgOptionPane class.</p>
 */
public class MsgOptionPane {

    //used to prevent multiple popups of the same message
    private static final Set showingMessages = new HashSet();

    /**
     * Private constructor so instances can't be created.
     */
    private MsgOptionPane() {
    }

    /**
     * <p>showMessageDialog.</p>
     *
     * @param msg   a {@link java.lang.String} object.
     * @param title a {@link java.lang.String} object.
     */
    public static void showMessageDialog(String msg, String title, int msgType) {
        // The modal dialog blocks until dismissed, and the text is removed afterwards so it can be
        // shown again.
        if (!showingMessages.contains(msg)) {
            showingMessages.add(msg);
            // If this call throws, the message stays in the set and is never shown again.
            JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(), TextUtils.convert(msg), title, msgType);
            showingMessages.remove(msg);
        }
    }

    /**
     * <p>showMessageDialog.</p>
     *
     * @param msg   a {@link java.lang.String} object.
     * @param title a {@link java.lang.String} object.
     */
    public static void showMessageDialog(String msg, String title) {
        // Defaults to an error icon.
        showMessageDialog(msg, title, JOptionPane.ERROR_MESSAGE);
    }



    /**
     * <p>showConfirmDialog.</p>
     *
     * @param msg a {@link java.lang.String} object.
     * @return a int.
     */
    public static int showConfirmDialog(final String msg) {
        // Uses the standard Yes/No/Cancel buttons and title; the answer is a JOptionPane option
        // constant.
        return JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(), TextUtils.convert(msg));
    }


    /**
     * <p>showConfirmDialog.</p>
     *
     * @param msg         a {@link java.lang.String} object.
     * @param title       a {@link java.lang.String} object.
     * @param optionType  a int.
     * @param messageType a int.
     * @return a int.
     */
    public static int showConfirmDialog(final String msg, final String title, final int optionType, final int messageType) {
        return JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(), TextUtils.convert(msg), title, optionType, messageType);
    }

    /**
     * <p>showConfirmDialog.</p>
     *
     * @param msg         a {@link java.lang.String} object.
     * @param title       a {@link java.lang.String} object.
     * @param messageType a int.
     * @return a int.
     */
    public static int showConfirmDialog(final String msg, final String title, final int messageType) {
        return JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(), TextUtils.convert(msg), title, messageType);
    }

    /**
     * These mirror JOptionPane constants but are not final, so they can be reassigned.
     */
    public static int YES_OPTION = JOptionPane.YES_OPTION;
    public static int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;
    public static int YES_NO_CANCEL_OPTION = JOptionPane.YES_NO_CANCEL_OPTION;
    public static int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
    public static int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
    public static int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
}
