/*
 * Must be built in two steps: the constructor only makes the grab list button panel, and
 * createPanel builds the decoder list, the two input port lists and the box list around a single
 * SDIPatchingModel. The patch controller is created after those panels and then handed to them, so
 * selections made before that point are not reported to it. The grab buttons add the controller's
 * current decoder selection to the grab owners model, or remove it. activate and deactivate switch
 * the shared patching model on and off.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.io.OwnerBtnPanel;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.model.io.GrabOwnersModel;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Builds the SDI patching view: the remote SDI box list, the decoder list, the pre and post decoder input port
 * lists and the patch and grab list buttons, and wires them to a shared patch controller.
 */
public class SDIPatchView extends WelveviaPanel {
    public static final String CARDNAME = "sdiCard";
    /**
     * Shared by every sub-panel, so choosing a box in the box list changes what the decoder and
     * port tables show.
     */
    private final SDIPatchingModel patchModel = new SDIPatchingModel();
    static final Font SECTION_TITLE_FONT = new Font("Dialog", Font.BOLD, 13);
    private RemoteSDIListPanel remoteSDIListPanel;
    private SDIDecoderListPanel decoderListPanel;
    private SDIDecoderInputPortListPanel sdiPreDecoderInputPortListPanel;
    private SDIDecoderInputPortListPanel sdiPostDecoderInputPortListPanel;
    private PatchPanel patchPanel;
    private OwnerBtnPanel grabPanel;
    private GrabOwnersModel grabModel;

    public SDIPatchView(GrabOwnersModel swingOwnerModel) {
        grabModel = swingOwnerModel;

        grabPanel = new OwnerBtnPanel(swingOwnerModel, "<html><font face=\"Dialog\" size=\"2\"><center>Build SDI Grab List</html>");

        // The grab buttons are hidden, and only the grab list buttons remain in use.
        grabPanel.showGrabButtons(false);
    }


    public void createPanel() {
        decoderListPanel = new SDIDecoderListPanel(patchModel);
        sdiPreDecoderInputPortListPanel = new SDIDecoderInputPortListPanel(new SDIPreDecoderInputPortListTable(patchModel), "Pre decoder input ports", false);
        sdiPostDecoderInputPortListPanel = new SDIDecoderInputPortListPanel(new SDIPostDecoderInputPortListTable(patchModel), "Post decoder input ports", true);
        remoteSDIListPanel = new RemoteSDIListPanel(patchModel);
        patchPanel = new PatchPanel();
        // Lets grab list changes refresh the decoder rows, which is the path GRAB_LIST_CHANGED
        // takes in SDIDecoderListPanel.
        grabModel.addListener(decoderListPanel);

        JPanel buttonPanel = new JPanel();
        // Two rows: the patch buttons sit above the grab list buttons, below the decoder list.
        buttonPanel.setLayout(new GridLayout(2, 0, 5, 5));
        buttonPanel.add(patchPanel);
        buttonPanel.add(grabPanel);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(decoderListPanel, BorderLayout.CENTER);
        centerPanel.add(buttonPanel, BorderLayout.SOUTH);

        JPanel mainPanel = new JPanel();
        // Three columns in order: pre decoder ports, decoders with their buttons, post decoder
        // ports.
        mainPanel.setLayout(new GridLayout(0, 3, 10, 20));
        mainPanel.add(sdiPreDecoderInputPortListPanel);
        mainPanel.add(centerPanel);
        mainPanel.add(sdiPostDecoderInputPortListPanel);


        setLayout(new BorderLayout());
        add(remoteSDIListPanel, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);


        // The controller's constructor wires itself to the patch panel's buttons and disables them
        // until there is a selection.
        final SDIPatchController controller = new SDIPatchController(patchPanel, grabPanel);
        decoderListPanel.setPatchController(controller);
        sdiPreDecoderInputPortListPanel.setPatchController(controller);
        grabPanel.addAddPortBtnListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The list is read when the button is clicked, so it reflects the decoders
                // selected at that moment.
                grabModel.add(controller.getSelectedDecoders());
            }
        });
        grabPanel.addRemoveBtnListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                grabModel.remove(controller.getSelectedDecoders());
            }
        });
    }

    public void updateValues() {

    }

    @Override
    public void activate() {
        super.activate();
        // The shared model is activated only after the superclass has done its own activation;
        // deactivate turns it off again in the same order.
        patchModel.setActive(true);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        patchModel.setActive(false);
    }
}
