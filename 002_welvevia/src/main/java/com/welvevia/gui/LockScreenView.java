/*
 * Builds a view whose west strip holds a lock-screen button above the inherited button panel, with
 * the inherited main panel in the centre. The lock button is shown only when the audio system
 * reports the lock feature on. After each view change it is enabled only if the current view is
 * Lockable and says it can lock. Clicking it first disposes the window it opened last, after
 * deactivating that window's Lockable components. Then, if there is more than one screen device,
 * it opens a new window from the current view's ViewProvider at the second device's origin.
 */
package com.welvevia.gui;

import com.welvevia.gui.button.PushButton;
import com.welvevia.system.audio.common.AudioSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class LockScreenView extends WelveviaView {
    private LockScreenButton lockScreenBtn;

    protected void initPanelLayout() {
        setLayout(new BorderLayout(0, 0));
        Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
        Border lineBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(191, 208, 227));

        lockScreenBtn = new LockScreenButton();
        // Visibility is read once here; later changes to the lock setting do not show or hide the
        // button.
        lockScreenBtn.setVisible(isLockFeatureEnabled());

        lockScreenBtn.setText("<html><p align=center><font face=dialog size=-2>LOCK<p>SCREEN</html>");
        lockScreenBtn.setPreferredSize(new Dimension(50, 50));
        lockScreenBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        lockScreenBtn.setRequestFocusEnabled(false);
        // Starts disabled so it cannot be clicked until viewChange finds a lockable current view.
        lockScreenBtn.setEnabled(false);


        JPanel allButtonsPanel = new JPanel(new GridBagLayout());
        buttonPanel.setBackground(DeskColours.BTN_PANEL_BG);
        allButtonsPanel.setBackground(DeskColours.BTN_PANEL_BG);
        allButtonsPanel.setBorder(BorderFactory.createCompoundBorder(lineBorder, emptyBorder));

        // Gridwidth and gridheight 0 mean REMAINDER and fill 0 means NONE; the 0.2 and 0.4 weights
        // split spare height, with the lock button at the top and the button panel at the bottom.
        allButtonsPanel.add(lockScreenBtn, new GridBagConstraints(0, 0, 0, 0, 0.0, 0.2, GridBagConstraints.NORTH, 0, new Insets(2, 0, 0, 0), 0, 0));
        allButtonsPanel.add(buttonPanel, new GridBagConstraints(2, 0, 0, 0, 0.0, 0.4, GridBagConstraints.SOUTH, 0, new Insets(0, 0, 0, 0), 0, 0));

        add("West", allButtonsPanel);
        add("Center", mainPanel);
    }

    protected void viewChange(String card) {
        super.viewChange(card);
        // With the feature off the enabled state is left alone, so the button stays disabled from
        // setup.
        if (isLockFeatureEnabled()) {
            JPanel currentView = getCurrentView();
            if (currentView instanceof Lockable) {
                Lockable lockableView = (Lockable) currentView;
                lockScreenBtn.setEnabled(lockableView.isLockable());
            } else {
                lockScreenBtn.setEnabled(false);
            }
        }
    }

    private boolean isLockFeatureEnabled() {
        return AudioSystem.getAudioSystem().isLockScreenEnabled();
    }

    /**
     * Owns the lock window it last opened in subFrame, so each new lock first closes the previous
     * one.
     */
    private class LockScreenButton extends PushButton {

        /**
         * Index into getScreenDevices, so the platform's device order decides which screen counts
         * as second.
         */
        private static final int SECOND_MONITOR_NUM = 1;
        private JWindow subFrame;

        public LockScreenButton() {
            addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            lockScreen();
                        }
                    });
        }

        /**
         * Calls modelDeactivate on every Lockable component directly in the window's content pane,
         * nested ones excluded, before disposing the window; both branches deactivate the same
         * set.
         */
        private void removeCurrentView() {
            if (subFrame != null) {
                Component[] comps = subFrame.getContentPane().getComponents();
                if (comps.length == 1) {
                    deactivateComponent(comps[0]);
                } else {
                    for (int compIndex = 0; compIndex < comps.length; compIndex++) {
                        deactivateComponent(comps[compIndex]);
                    }
                }
                subFrame.dispose();
            }
        }

        private void deactivateComponent(Component comp) {
            if (comp instanceof Lockable) {
                Lockable view = (Lockable) comp;
                view.modelDeactivate();
            }
        }


        // opens a new window of the current lockable view on the second monitor
        private void lockScreen() {

            JPanel lockableView = getCurrentView();

            if (lockableView instanceof Lockable) {

                // Runs before the screen count check, so on a single screen the previous lock
                // window is still closed and no new one opens.
                removeCurrentView();
                Lockable lockable = (Lockable) lockableView;

                GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
                GraphicsDevice[] graphicsDevices = graphicsEnvironment.getScreenDevices();

                if (graphicsDevices.length > 1) {

                    GraphicsDevice device = graphicsDevices[SECOND_MONITOR_NUM];
                    GraphicsConfiguration[] configs = device.getConfigurations();
                    // Reads the first configuration of that device, which every device has.
                    Rectangle gcBounds = configs[0].getBounds();
                    // Origin of the device in the virtual desktop, e.g. x = 1920 for a second
                    // screen placed right of a 1920-pixel-wide primary.
                    int xoffs = gcBounds.x;
                    int yoffs = gcBounds.y;

                    JPanel lockablePanelHolder = new JPanel(new GridBagLayout());
                    lockablePanelHolder.setBackground(DeskColours.DEFAULT_GRAY);
                    // A null result shows nothing and leaves subFrame null, so the next
                    // removeCurrentView has nothing to close.
                    subFrame = lockable.getViewProvider().createNewView();

                    if (subFrame != null) {

                        subFrame.setLocation(xoffs, yoffs);
                        Toolkit toolkit = Toolkit.getDefaultToolkit();
                        // Only the position comes from gcBounds; the size is the default toolkit's
                        // screen size, not the second device's bounds.
                        subFrame.setSize(toolkit.getScreenSize());
                        subFrame.setVisible(true);
                    }
                }
            }
        }
    }
}
