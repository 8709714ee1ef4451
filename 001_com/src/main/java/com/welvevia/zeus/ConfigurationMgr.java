/*
 * Checks the customer configuration files and loads the audio configuration, reporting problems in
 * Swing dialogs. checkAndLoadConfigFiles first runs checkConfigurationFiles; if the check fails,
 * the user can continue or exit, and loading then goes ahead. An IOException or IniFileException
 * from either step ends in an error dialog and a false return. All members are static and the
 * constructor is private.
 */
package com.welvevia.zeus;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.ConfigurationException;
import com.welvevia.system.ini.ConfigIni;
import com.welvevia.system.ini.SetupIni;
import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.pc.WelveviaDLL;

import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ConfigurationMgr
{
    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.Res");

    private static final Logger logger = Logger.getLogger(ConfigurationMgr.class.getName());



    /**
     * Just to stop instances.
     */
    private ConfigurationMgr()
    {

    }


    /**
     * Check that the important configuration files, setup and config ini, have not been fiddled with. They must
     * have the correct checksum values in them.
     * Also check that the config bin file is newer than the two ini files.
     *
     * @throws IOException
     * @throws IniFileException
     */
    private static void checkConfigurationFiles() throws IOException, IniFileException, ConfigurationException
    {
        IniFile configIni = ConfigIni.instance().getIniFile();
        IniFile setupIni = SetupIni.instance().getIniFile();

        if (!ConfigIni.instance().checkValidity()) {
            throw new ConfigurationException("config.ini has been modified without using Config App");
        }
        if (!SetupIni.instance().checkValidity()) {
            throw new ConfigurationException("setup.ini has been modified without using Setup App");
        }

        // The setup's "Config Value" checksum must equal the config's own "Value" checksum.
        long setupConfigChecksum = setupIni.getLongValue("Checksum", "Config Value");
        long configChecksum = configIni.getLongValue("Checksum", "Value");
        if (setupConfigChecksum != configChecksum) {
            throw new ConfigurationException("config.ini has been altered since this setup was created.");
        }
        long setupTime = SetupIni.instance().getLastModifiedTime();
        long configTime = ConfigIni.instance().getLastModifiedTime();
        long binTime = 0;
        // A missing config.bin leaves binTime at 0, which fails the check below unless both ini
        // times are 0 or less.
        File binFile = new File(PathIni.instance().getCustPath() + "config.bin");
        if (binFile.exists()) {
            // The time from WelveviaDLL is scaled by 1000 before it is compared with the ini
            // times, e.g. 1700 becomes 1,700,000.
            binTime = WelveviaDLL.fileLastModified(binFile.getPath(), false) * 1000L;
        }
        // config.bin must be no older than either ini file. With config 5000, setup 4000 and bin
        // 4500 the check fails because 4500 < 5000; equal times pass.
        if (!((binTime >= configTime) && (binTime >= setupTime))) {
            throw new ConfigurationException("config.bin is older than config.ini or setup.ini");
        }
    }




        /**
         * Check and load the configuration files from the customer path.
         *
         * @return true if the configuration all loaded ok
         */
        public static boolean checkAndLoadConfigFiles()
        {
            boolean ok = false;
            String basePath = "";
            try {
                basePath = PathIni.instance().getCustPath();
                // Only ConfigurationException is caught here, so the user can override a failed
                // check; IOException and IniFileException go to the outer handlers.
                try {
                    checkConfigurationFiles();
                } catch (ConfigurationException ex) {
                    logger.error("Checking configuration files are uptodate ", ex);

                    // The new frame is never shown; it only serves as the dialog's owner.
                    JFrame jf = new JFrame();
                    JPanel jp = new JPanel();
                    jp.setLayout(new GridLayout(2, 1, 0, 0));
                    JLabel l1 = new JLabel(res.getString("Config_ini_and_setup"));
                    JLabel l1a = new JLabel(ex.getMessage());

                    jp.add(l1);
                    jp.add(l1a);

                    // Continue is option 0 and Exit is option 1, with Exit preselected; closing
                    // the dialog returns -1 and so carries on like Continue.
                    int ans = JOptionPane.showOptionDialog(
                        jf,
                        jp,
                        res.getString("Configuration_error"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        new String[]{res.getString("Continue"), res.getString(
                                "Exit")},
                        res.getString("Exit")
                    );

                    if (ans == 1) {
                        System.exit(1);
                    }
                }
                // Reached after a passed check or a Continue; ok becomes true only if loading
                // returns without an exception.
                AudioSystem.getAudioSystem().loadConfiguration();
                ok = true;
            } catch (IOException ioEx) {
                // An IOException from the path lookup, the checks or loading lands here; the
                // dialog names the customer path and the method returns false.
                JFrame jf = new JFrame();
                JPanel jp = new JPanel();
                jp.setLayout(new GridLayout(5, 1, 0, 0));
                JLabel l1 = new JLabel(res.getString("The_configuration"));
                JLabel l2 = new JLabel(basePath);
                JLabel l3 = new JLabel(res.getString("Please_ensure_the"));
                JLabel l4 = new JLabel(res.getString("in_the_above"));
                JLabel l5 = new JLabel(res.getString("This_application"));

                jp.add(l1);
                jp.add(l2);
                jp.add(l3);
                jp.add(l4);
                jp.add(l5);
                JOptionPane.showMessageDialog(
                    jf,
                    jp,
                    res.getString("Configuration_File"),
                    JOptionPane.ERROR_MESSAGE
                );
                ok = false;
            } catch (IniFileException iniEx) {
                // An IniFileException has the same outcome, with the exception text added to the
                // dialog; neither handler exits, so the caller decides what happens next.
                JFrame jf = new JFrame();
                JPanel jp = new JPanel();
                jp.setLayout(new GridLayout(7, 1, 0, 0));
                JLabel l1 = new JLabel(res.getString("The_configuration1"));
                JLabel l1a = new JLabel(basePath);
                JLabel l1b = new JLabel(res.getString("do_not_appear_to_be"));
                JLabel l2 = new JLabel(res.getString("The_message_returned"));
                JLabel l3 = new JLabel(iniEx.toString());
                JLabel l4 = new JLabel(res.getString("Please_contact_your"));
                JLabel l5 = new JLabel(res.getString("This_application"));

                jp.add(l1);
                jp.add(l1a);
                jp.add(l1b);
                jp.add(l2);
                jp.add(l3);
                jp.add(l4);
                jp.add(l5);
                JOptionPane.showMessageDialog(
                    jf,
                    jp,
                    res.getString("Configuration_File"),
                    JOptionPane.ERROR_MESSAGE
                );
                ok = false;
            }
            return ok;
        }







    }
