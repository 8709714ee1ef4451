/*
 * Wraps an InputsListView that offers stereo/surround, mono and diagnostic source lists, built
 * lazily on first activate and activated or deactivated along with the panel. Each category label
 * from the resource bundle is both a button name and the key mapped to the list model class for
 * that category. Other code reads the table and the currently selected sources through its
 * getters.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.gui.io.DiagnosticLVModelNoMo;
import com.welvevia.zeus.common.gui.io.InputsListView;
import com.welvevia.zeus.common.gui.io.MonoLVModelNoMo;
import com.welvevia.zeus.common.gui.io.StereoLVModelNoMO;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class MonitorInputPanel extends JPanel
        implements Activateable {
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    private InputsListView ioListView = new InputsListView();

    private static final String STEREO_SURROUND = res.getString("stereoSurround");
    private static final String MONO = res.getString("mono");
    private static final String DIAGNOSTICS = res.getString("diag");

    /**
     * Makes sure jbInit runs only once across repeated activations.
     */
    private boolean init = false;

    public void activate() {
        if (!init) {
            init = true;
            jbInit();
        }

        ioListView.activate();
    }

    public void deactivate() {
        ioListView.deactivate();
    }

    public void jbInit() {
        this.setLayout(new BorderLayout());
        ioListView.setLayout(new BorderLayout(0, 0));
        this.add(ioListView, BorderLayout.CENTER);
        initListView();
    }

    public JWelveviaTable getTable() {
        return ioListView.getTable();
    }

    /**
     * The same label strings go into the button list and the mappings, so each button resolves to
     * its model class; the mappings and initialise are set up before the list view builds its own
     * layout.
     */
    private void initListView() {
        List buttonNames = new ArrayList();
        buttonNames.add(STEREO_SURROUND);
        buttonNames.add(MONO);
        buttonNames.add(DIAGNOSTICS);

        ioListView.addMapping(STEREO_SURROUND, StereoLVModelNoMO.class);
        ioListView.addMapping(MONO, MonoLVModelNoMo.class);
        ioListView.addMapping(DIAGNOSTICS, DiagnosticLVModelNoMo.class);

        ioListView.initialise(buttonNames, false);
        ioListView.jbInit();
    }

    /**
     * Returns whatever the list view reports as selected in its current category.
     */
    public AssignableSetupEntity[] getSelectedSources() {
        return ioListView.getSelectedASEs();
    }

    public InputsListView getInputsListView() {
        return ioListView;
    }
}
