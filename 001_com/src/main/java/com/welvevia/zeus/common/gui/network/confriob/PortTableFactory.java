/*
 * Builds the input or output port table model for a RiobModel. It picks the label-editing subclass
 * when AudioSystem reports a RIOB fitted with no network, and a plain PortsTableModel otherwise.
 * The check runs on each call, so a model already built keeps its kind if that setting later
 * changes. The anonymous subclasses read the inherited riobModel field, which their constructor
 * set from the same model argument.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

import java.util.Map;

/**
 * Factory that creates ports table models and creates the editable version of
 * the ports if a RIOB is fitted with no network.
 */
public final class PortTableFactory {

    /**
     * No instances; callers use the static methods.
     */
    private PortTableFactory() {

    }

    public static PortsTableModel getInputTable(final RiobModel model) {
        PortsTableModel retVal;
        if (AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork()) {
            // Returned as PortsTableModel, so callers must cast to EditingPortsTableModel to reach
            // addListener.
            retVal = new EditingPortsTableModel(model) {
                protected int getNumPorts() {
                    return riobModel.getNumInputPorts();
                }

                protected Port getModelPort(int num) {
                    return riobModel.getInputPort(num);
                }

                protected Map getPorts() {
                    return riobModel.getInputPorts();
                }
            };
        } else {
            retVal = new PortsTableModel(model) {
                protected int getNumPorts() {
                    return riobModel.getNumInputPorts();
                }

                protected Port getModelPort(int num) {
                    return riobModel.getInputPort(num);
                }

                protected Map getPorts() {
                    return riobModel.getInputPorts();
                }
            };
        }
        return retVal;
    }

    /**
     * Same choice as getInputTable, using the output-port getters.
     */
    public static PortsTableModel getOutputTable(final RiobModel model) {
        PortsTableModel retVal;
        if (AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork()) {
            retVal = new EditingPortsTableModel(model) {
                protected int getNumPorts() {
                    return riobModel.getNumOutputPorts();
                }

                protected Port getModelPort(int num) {
                    return riobModel.getOutputPort(num);
                }

                protected Map getPorts() {
                    return riobModel.getOutputPorts();
                }
            };

        } else {
            retVal = new PortsTableModel(model) {
                protected int getNumPorts() {
                    return riobModel.getNumOutputPorts();
                }

                protected Port getModelPort(int num) {
                    return riobModel.getOutputPort(num);
                }

                protected Map getPorts() {
                    return riobModel.getOutputPorts();
                }
            };
        }
        return retVal;
    }

}
