/*
 * Main window of the network editor. It registers itself as the application's main frame, lays out
 * an NEView filling the window and activates it, and on closing saves the remote devices and ends
 * the process.
 */
package com.welvevia.ne;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.zeus.common.gui.network.NEView;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class NEMainFrame extends JFrame
{
    private JPanel contentPane;

    private BorderLayout borderLayout1 = new BorderLayout();

    private NEView neView = new NEView();


    public NEMainFrame() {
        // Needed so processWindowEvent receives window events, where the close is handled.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        ParentFrameHolder.instance().setMainFrame(this);
        jbInit();
    }

    private void jbInit() {
        try {
            // If the system look and feel cannot be set, the error is printed and the default look
            // stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setSize(1024, 760);
        this.setTitle("Network Editor");
        contentPane.add(neView, BorderLayout.CENTER);
        neView.activate();
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            RemoteAudioSystem.instance().saveDevices();
            System.exit(0);
        }
    }
}
