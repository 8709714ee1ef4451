/*
 * Starts the network editor: it marks the application type, loads and checks the configuration
 * files, then builds the main frame and centres it on screen.
 */
package com.welvevia.ne;

import com.welvevia.system.kind.AppType;
import com.welvevia.zeus.ConfigurationMgr;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class NetworkEditor

{

    private static final Logger logger = Logger.getLogger(NetworkEditor.class);

    public NetworkEditor()
    {

        AppType.setAppType(AppType.NETWORK_EDITOR);
        // Runs before the frame is built, so configuration errors are shown and dealt with first.
        loadSetup();


        NEMainFrame neMainFrame = new NEMainFrame();
        neMainFrame.validate();

        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = neMainFrame.getSize();
        // The frame is not resized; clamping only keeps the position from going negative. For
        // example, 1024x760 on an 800x600 screen is placed at 0,0, while on 1280x1024 it goes to
        // 128,132.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        neMainFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        neMainFrame.setVisible(true);
    }

    private void loadSetup()
    {
        boolean ok = ConfigurationMgr.checkAndLoadConfigFiles();
        if (ok)
            logger.warn("Configuration files successfully loaded");
        else
            logger.warn("Could not load configuration files, so no local device");
    }


    //Main method
    public static void main(String[] args)
    {
        BasicConfigurator.configure();
        NetworkEditor networkEditor = new NetworkEditor();
        networkEditor.toString();
    }

}
