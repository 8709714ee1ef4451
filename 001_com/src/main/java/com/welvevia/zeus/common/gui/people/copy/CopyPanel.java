/*
 * Builds the copy page: ten toggles for the parts of a channel path to copy, a flashing to-fader
 * button with an exec button, all A and all B buttons, and a channel fader panel in the centre.
 * Its CopyModel sends PATH_COPY_UPDATE with a PathCopyData, which relights the ten toggles. It
 * also sends COPY_TO_UPDATE with a Boolean, which starts or stops the to-fader strobe. The model
 * exists from construction, but the layout and fader panel are built only on the first activate,
 * so activate must come before deactivate.
 */
package com.welvevia.zeus.common.gui.people.copy;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.busses.PathCopyData;
import com.welvevia.zeus.common.gui.fader.ChannelFaderPanel;
import com.welvevia.zeus.common.model.people.CopyModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CopyPanel extends JPanel implements Activateable{
    /**
     * Static, so every CopyPanel shares one bundle, loaded when the class initialises; subclasses
     * read it too.
     */
    protected static ResourceBundle res =
        ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    public static final String CARDNAME = "copyCard";
    private CopyButton ipsButton = new CopyButton();
    protected CopyButton fltrButton = new CopyButton();
    private CopyButton panButton = new CopyButton();
    private CopyButton rtgButton = new CopyButton();
    private CopyButton wildsButton = new CopyButton();
    protected CopyButton eqButton = new CopyButton();
    private CopyButton dynButton = new CopyButton();
    private CopyButton fdrButton = new CopyButton();
    private CopyButton auxButton = new CopyButton();
    private CopyButton allButton = new CopyButton();
    private CopyStrobeButton toFaderButton = new CopyStrobeButton();
    private CopyButton execButton = new CopyButton();
    private CopyButton allAButton = new CopyButton();
    private CopyButton allBButton = new CopyButton();
    protected JPanel controlPanel = new JPanel();
    private GridLayout controlLayout = new GridLayout();
    private JPanel copyFaderPanel = new JPanel();
    private JPanel faderPanel = new JPanel();
    private GridLayout copyFaderLayout = new GridLayout();
    private GridLayout faderLayout = new GridLayout();
    private GridBagLayout lhsLayout = new GridBagLayout();
    private ChannelFaderPanel channelFaderPanel;
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;
    private TitledBorder titledBorder3;
    private JPanel lhsPanel = new JPanel();

    private CopyModel copyModel;

      /**
       * Each closure is cast according to its event type; other events are ignored.
       */
      private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source){
            if (event == CopyModel.PATH_COPY_UPDATE) {
                PathCopyData data = (PathCopyData) closure;
                pathCopyUpdate(data);
            }else if (event == CopyModel.COPY_TO_UPDATE) {
               Boolean data = (Boolean) closure;
               copyUpdate(data.booleanValue());
            }
    }};

    /**
     * Set by the first activate, so jbInit and the ChannelFaderPanel are created once however
     * often the page is shown.
     */
    private boolean init = false;


    /**
     * Only the model is set up here; the panel stays empty until activate.
     */
    public CopyPanel()
    {
        copyModel = new CopyModel();
        copyModel.addListener(modelListener);
    }

    public void activate(){
        copyModel.setActive(true);
        if (!init)
        {
            init = true;
            channelFaderPanel = new ChannelFaderPanel();
            jbInit();
        }
        // Runs on every activation, not just the first, so the fader panel is activated along with
        // the page each time.
        channelFaderPanel.activate();
    }

    public void deactivate(){
        copyModel.setActive(false);
        // channelFaderPanel is null until the first activate, so calling this earlier throws
        // NullPointerException.
        channelFaderPanel.deactivate();
    }

    /**
     * The main layout done here.
     * there are 3 border titles each one being in a sub panel of the
     * parent.
     *
     * Parent has a border layout and faders at the centre with
     * the two sub panels also in the parent panel.
     */
    private void jbInit(){
        // CopyButton sends nothing on release by default; these two send releases as well, so both
        // edges of the click go out.
        allAButton.sendButtonRelease(true);
        allBButton.sendButtonRelease(true);

        // Setup titles for the 3 panels
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(),res.getString("controlsTitle"));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(),res.getString("copyTitle"));
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(),res.getString("faderTitle"));
        // Style 0 is Font.PLAIN.
        titledBorder1.setTitleFont(new java.awt.Font("Dialog", 0, 12));
        titledBorder2.setTitleFont(new java.awt.Font("Dialog", 0, 12));
        titledBorder3.setTitleFont(new java.awt.Font("Dialog", 0, 12));

        // Do all the button text and IDs
        initButtons();

        // Now set up all the layout stuff
        controlPanel.setLayout(controlLayout);
        // Five rows of two hold the ten controls exactly. Because rows is non-zero, GridLayout
        // derives the column count from it.
        controlLayout.setColumns(2);
        controlLayout.setHgap(5);
        controlLayout.setRows(5);
        controlLayout.setVgap(5);
        // GridLayout() starts with one row, so with rows non-zero the setColumns(2) calls have no
        // effect and each panel's two buttons sit side by side.
        copyFaderPanel.setLayout(copyFaderLayout);
        copyFaderLayout.setColumns(2);
        copyFaderLayout.setHgap(5);
        copyFaderLayout.setVgap(5);
        faderPanel.setLayout(faderLayout);
        faderLayout.setColumns(2);
        faderLayout.setHgap(5);
        faderLayout.setVgap(5);

        // Add them all to the panels etc..
        this.setLayout(new BorderLayout());
        controlPanel.setBorder(titledBorder1);
        copyFaderPanel.setBorder(titledBorder2);
        faderPanel.setBorder(titledBorder3);
        lhsPanel.setLayout(lhsLayout);
        // controlPanel spans three grid columns over row 1, where the copy panel sits in column 0
        // and the fader panel in column 2 with a 10-pixel left gap; column 1 holds nothing.
        lhsPanel.add(controlPanel,
            new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                    ,new Insets(0, 0, 0, 0), 0, 0));
         lhsPanel.add(copyFaderPanel,
             new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                     ,new Insets(10, 0, 0, 0), 0, 0));
        lhsPanel.add(faderPanel,
            new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                    ,new Insets(10, 10, 0, 0), 0, 0));

            // Add the panels to the parent.
        add(channelFaderPanel, BorderLayout.CENTER);
        add(lhsPanel, BorderLayout.WEST);

        // Grid cells fill row by row, giving the pairs ipsButton and eqButton, fltrButton and
        // dynButton, panButton and fdrButton, rtgButton and auxButton, wildsButton and allButton.
        controlPanel.add(ipsButton, null);
        controlPanel.add(eqButton, null);
        controlPanel.add(fltrButton, null);
        controlPanel.add(dynButton, null);
        controlPanel.add(panButton, null);
        controlPanel.add(fdrButton, null);
        controlPanel.add(rtgButton, null);
        controlPanel.add(auxButton, null);
        controlPanel.add(wildsButton, null);
        controlPanel.add(allButton, null);

        copyFaderPanel.add(toFaderButton, null);
        copyFaderPanel.add(execButton, null);

        faderPanel.add(allAButton, null);
        faderPanel.add(allBButton, null);
    }

    /**
     * IDs 13 to 24 run in the order set here, not the order shown on screen. exec, all A and all B
     * are made manual, while the rest keep CopyButton's non-manual setting.
     */
    private void initButtons()
    {
        ipsButton.setText(res.getString("ipsButton"));
        ipsButton.setButtonID(13);
        fltrButton.setText(res.getString("FLTR"));
        fltrButton.setButtonID(14);
        panButton.setText(res.getString("panButton"));
        panButton.setButtonID(15);
        rtgButton.setText(res.getString("rtgButton"));
        rtgButton.setButtonID(16);
        wildsButton.setText(res.getString("wildsButton"));
        wildsButton.setButtonID(17);
        eqButton.setText(res.getString("eqButton"));
        eqButton.setButtonID(18);
        dynButton.setText(res.getString("dynButton"));
        dynButton.setButtonID(19);
        fdrButton.setText(res.getString("fdrButton"));
        fdrButton.setButtonID(20);
        auxButton.setText(res.getString("auxButton"));
        auxButton.setButtonID(21);
        allButton.setText(res.getString("all"));
        allButton.setButtonID(22);
        toFaderButton.setText(res.getString("TO_p_FADER"));
        toFaderButton.setButtonID(23);
        execButton.setText(res.getString("EXEC"));
        execButton.setButtonID(24);
        execButton.manual(true);
        allAButton.setText(res.getString("ALL_A"));
        allAButton.setButtonID(29);
        allAButton.manual(true);
        allBButton.setText(res.getString("ALL_B"));
        allBButton.setButtonID(30);
        allBButton.manual(true);
    }

    /**
     * Each of the ten toggles takes its lit state from one flag of the PathCopyData;
     * toFaderButton, exec and the all A and all B buttons are not touched here.
     */
    private void pathCopyUpdate(PathCopyData data){
        ipsButton.setSelected(data.copyInput());
        fltrButton.setSelected(data.copyFilter());
        panButton.setSelected(data.copyPan());
        rtgButton.setSelected(data.copyRoute());
        wildsButton.setSelected(data.copyWild());
        eqButton.setSelected(data.copyEQ());
        dynButton.setSelected(data.copyDynamics());
        fdrButton.setSelected(data.copyFader());
        auxButton.setSelected(data.copyAuxes());
        allButton.setSelected(data.copyAll());
    }

    /**
     * turnOn starts the strobe rather than lighting the button; turnOff stops it and leaves the
     * button unlit.
     */
    private void copyUpdate(boolean value){
        if(value){
            toFaderButton.turnOn();
        }
        else{
            toFaderButton.turnOff();
        }
    }

}
