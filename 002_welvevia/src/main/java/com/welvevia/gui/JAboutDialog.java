package com.welvevia.gui;

import com.welvevia.system.ini.VersionIni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/** <p>This class displays an about box that includes details about your application
 * that are passed into the constructor, the version read from an inifile,
 * and generic address details.</p>*/

public class JAboutDialog extends JPanel {
    private String description;
    private String appVer;
    private JPanel addressPanel = new JPanel();
    private JLabel millLabel = new JLabel();
    private JLabel townLabel = new JLabel();
    private JLabel countyLabel = new JLabel();
    private JLabel postcodeLabel = new JLabel();
    private JLabel telLabel = new JLabel();
    private JLabel faxLabel = new JLabel();
    private JLabel webLabel = new JLabel();
    private JPanel aboutPanel = new JPanel();
    private JLabel nameLabel = new JLabel();
    private JLabel versionLabel = new JLabel();
    private JLabel copyrightLabel = new JLabel();
    private JLabel appName = new JLabel();
    private JLabel extraLabel = new JLabel();
    private String appNameDesc;
    private String extra;
    boolean fComponentsAdjusted = false;
    /**
     * Zero rows with one column means the grid grows a row for each label added, all rows of equal
     * height.
     */
    private GridLayout gridLayout1 = new GridLayout();
    private Border border1;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public JAboutDialog(String appNameDesc, String appVer) {
        // Description and extra text default to empty strings.
        this( appNameDesc, "", appVer, "" );
    }

    public JAboutDialog(String appNameDesc, String description, String appVer) {
        this( appNameDesc, description, appVer, "" );
    }

    public JAboutDialog(String appNameDesc, String description, String appVer, String extra) {
        this.description = description;
        this.appNameDesc = appNameDesc;
        this.appVer = appVer;
        this.extra = extra;
        jbInit();
    }

    public void setExtraText( String extra ) {
        this.extra = extra;
    }

    private void jbInit() {
        // Etched outline with 5 px of empty space above and below inside it.
        border1 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), BorderFactory.createEmptyBorder(5, 0, 5, 0));

        this.setLayout( gridBagLayout1 );
        // The parent's layout reads the preferred size; the plain size is replaced by the
        // setBounds call at the end of jbInit.
        this.setSize( new Dimension( 347, 335 ) );
        this.setPreferredSize( new Dimension( 347, 335 ) );

        addressPanel.setBorder(BorderFactory.createEtchedBorder());

        aboutPanel.setBorder( border1 );

        gridLayout1.setColumns(1);
        gridLayout1.setHgap(5);
        gridLayout1.setRows(0);
        gridLayout1.setVgap(5);

        // Nine equal rows for the seven labels added below, so the last two rows stay blank.
        addressPanel.setLayout(new GridLayout(9, 1, 0, 0));
        // Grid row 1, under the about block; both blocks have weight 1.0 and fill their cells,
        // sharing any spare space, and the top inset is 0 because the block above already leaves
        // 10 px below itself.
        this.add(addressPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0 ) );

        millLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        millLabel.setHorizontalAlignment(SwingConstants.CENTER);
        millLabel.setText( "Example House" );
        addressPanel.add(millLabel);

        townLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        townLabel.setHorizontalAlignment(SwingConstants.CENTER);
        townLabel.setText( "Sampletown" );
        addressPanel.add(townLabel);

        countyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        countyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        countyLabel.setText( "Example County.  Exampleland" );
        addressPanel.add(countyLabel);

        postcodeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        postcodeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        postcodeLabel.setText( "ZZ1 1ZZ" );
        addressPanel.add( postcodeLabel );

        telLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        telLabel.setHorizontalAlignment(SwingConstants.CENTER);
        telLabel.setText( "Tel.: +00 (0)0000 000000" );
        addressPanel.add( telLabel );

        faxLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        faxLabel.setHorizontalAlignment(SwingConstants.CENTER);
        faxLabel.setText( "Fax: +00 (0)0000 000001" );
        addressPanel.add( faxLabel );

        webLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        webLabel.setHorizontalAlignment(SwingConstants.CENTER);
        webLabel.setText( "http://www.vendor.example" );
        addressPanel.add( webLabel );

        aboutPanel.setLayout(gridLayout1);
        this.add(aboutPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

        nameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        aboutPanel.add(nameLabel);

        aboutPanel.add( appName );

        nameLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        appName.setFont(new Font("Dialog", Font.BOLD, 16));

        appName.setHorizontalTextPosition(SwingConstants.CENTER);
        appName.setHorizontalAlignment(SwingConstants.CENTER);

        versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // One bold 16-point font serves both the version and extra labels; Font objects are
        // immutable, so one instance can be shared.
        Font lblFont = new Font("Dialog", Font.BOLD, 16);
        aboutPanel.add( versionLabel );

        extraLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Empty when the two- or three-argument constructor was used.
        extraLabel.setText( extra );
        aboutPanel.add(extraLabel);

        versionLabel.setFont(lblFont);
        extraLabel.setFont( lblFont );

        copyrightLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        copyrightLabel.setText( "(c) 2000-2006 Example Vendor Inc.");
        aboutPanel.add(copyrightLabel);

        // For example, appVer "2.6" with an ini version of "2.06.0" gives "2.6 (2.06.0)".
        versionLabel.setText(appVer + " (" + VersionIni.instance().getVersion() + ")" );
        nameLabel.setText( appNameDesc );
        appName.setText( description );

        // Overrides the earlier 347 x 335 size with 360 x 340 at (320, 280) in the parent's
        // coordinates; a layout manager in the parent can move or resize it again.
        this.setBounds(320, 280, 360, 340);
    }
}
