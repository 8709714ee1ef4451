/*
 * Holds one "Change Fader" push button that brings up the shared DeskPanelFaderView singleton. A
 * click positions the view first only if it is not already visible, then sets it visible and
 * always restores it to Frame.NORMAL. The secondMonitor flag given at construction picks where it
 * is placed, and activate and deactivate are passed straight through to the fader view.
 */
package com.welvevia.zeus.common.gui.panels;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PushButton;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * There is a button on this panel.
 * If this is clicked the DeskPanelFaderView is made visible.
 */

public class ViewFadersBtnPanel extends JPanel implements Activateable {
    private DeskPanelFaderView faderView = DeskPanelFaderView.getDeskPanelFaderView();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private PushButton showFaderBtn;
    private boolean secondMonitor;

    /**
     * jbInit runs before secondMonitor is assigned, which works because the flag is read only when
     * the button is clicked.
     */
    public ViewFadersBtnPanel(boolean secondMonitor) {
        jbInit();
        this.secondMonitor = secondMonitor;
    }

    private void jbInit() {
        this.setLayout(gridBagLayout1);
        showFaderBtn = new PushButton();
        showFaderBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A view that is already showing keeps its current place; setting Frame.NORMAL on
                // every click brings it back if it was minimised.
                if (!faderView.isVisible()) {
                setScreenlocation();
                faderView.setVisible(true);
                }
                faderView.setState(Frame.NORMAL);
            }
        });
        this.showFaderBtn.setSelectedColour(DeskColours.VIEW_BTN_ON);
        this.showFaderBtn.setDeselectedColour(DeskColours.VIEW_BTN_OFF);
        this.showFaderBtn.setPreferredSize(new Dimension(95, 30));
        this.showFaderBtn.setVerticalTextPosition(SwingConstants.CENTER);
        this.showFaderBtn.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.showFaderBtn.setText("Change Fader");
        this.setOpaque(false);
        this.add(showFaderBtn, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

   /**
    *
    * Set the location of the Fader view. Depending on which screen
    * the view fader button is pressed.
    */

   private void setScreenlocation(){
       // Single-monitor case: the view's left edge goes to 40 percent of the screen width, e.g.
       // 768 on a 1920-pixel screen. Second-monitor case: the view's right edge goes to the screen
       // width plus the width of screen device 1's first configuration, e.g. 1920 + 1280 - 600
       // wide = x of 2600; with only one device the added width is 0 and the view lines up with
       // the right edge of the toolkit screen.
       Dimension screenSize = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());

        if(!secondMonitor){
            DeskPanelFaderView.getDeskPanelFaderView().setLocation((int)(screenSize.width*0.4), 0);
        } else {
            GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] graphicsDevices = graphicsEnvironment.getScreenDevices();
            int secondScreenWidth = 0;
            if (graphicsDevices.length > 1) {
                GraphicsDevice device = graphicsDevices[1];
                GraphicsConfiguration[] configs = device.getConfigurations();
                secondScreenWidth = configs[0].getBounds().width;
            }
            int  width = screenSize.width + secondScreenWidth;
            DeskPanelFaderView.getDeskPanelFaderView().setLocation((int)(width-DeskPanelFaderView.getDeskPanelFaderView().getSize().getWidth()), 0);
        }
    }

    /**
     * Lets the owner block opening the fader view; clicks on a disabled button do not fire the
     * action listener.
     */
    public void enableChangeFdrBtn(boolean enabled){
    	showFaderBtn.setEnabled(enabled);
    }

	public void activate() {
		this.faderView.activate();

	}

	public void deactivate() {
		this.faderView.deactivate();

	}

}
