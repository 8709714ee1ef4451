/*
 * Process-wide single holder for the main JFrame and the InfiniteProgressPanel installed as its
 * glass pane. setMainFrame must be called first: each call creates and installs a new progress
 * panel, replacing any earlier one. Starting and stopping the animation do nothing before that
 * call. The cursor and text methods use glassPane without a null check, so calling them earlier
 * throws.
 */
package com.welvevia.gui;

import com.welvevia.gui.prog.InfiniteProgressPanel;

import javax.swing.JFrame;

public class ParentFrameHolder {

    private static final ParentFrameHolder instance = new ParentFrameHolder();
    private JFrame mainFrame;
    private InfiniteProgressPanel glassPane;

    private ParentFrameHolder() {

    }

    public static ParentFrameHolder instance() {
        return instance;
    }

    public void setMainFrame(JFrame frame) {
        mainFrame = frame;
        glassPane = new InfiniteProgressPanel();
        mainFrame.setGlassPane(glassPane);
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public void setWaitingCursor() {
        glassPane.setWaitCursor();
    }

    public void setDefaultCursor() {
        glassPane.setDefaultCursor();
    }

    public void startWaitAnimation() {
        if (glassPane != null) {
            glassPane.start();
        }
    }

    public void stopWaitAnimation() {
        if (glassPane != null) {
            glassPane.stop();
        }
    }

    public void setText(String text) {
        glassPane.setText(text);
    }
}
