/*
 * Connects the buttons of an inputs screen to grab, port and patch actions on the models and on
 * whichever destination view is currently shown. The constructor registers every listener, and
 * each listener calls one private handler. Most handlers follow the same path: fetch the current
 * destination view from the InputsView, check or cast its type, call the view or a model with the
 * selected items, then refresh with updateTable(-1) and updateIOListView. The patch panel's mode
 * is switched to MOVE_MODE only after a successful startMove, and finishing or cancelling a move
 * always switches it back to PATCH_MODE.
 */
package com.welvevia.zeus.common.gui.io.inputs;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.zeus.common.gui.io.IOToolsInterface;
import com.welvevia.zeus.common.gui.io.IOToolsPanel;
import com.welvevia.zeus.common.gui.io.OwnerBtnPanel;
import com.welvevia.zeus.common.gui.io.outputs.GrabOutputs;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.model.io.GrabInputsModel;
import com.welvevia.zeus.common.model.io.GrabOutputsModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

public class InputsController
{
    /**
     * Shared by all instances; grabOwners reads its confirmation message and title from it.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

    /**
     * The main GUI Class,
     */
    private InputsView inputsView;
    /**
     * Receives the grab, add and remove calls for input sources made by the input owner buttons.
     */
    private GrabInputsModel grabInputsModel;
    /**
     * Receives the add and remove calls for output ports made by the output owner buttons.
     */
    private GrabOutputsModel grabOutputsModel;

    /**
     * Listeners are registered before the constructor returns, so the view must already provide
     * its patch, tools and owner panels.
     */
    public InputsController(InputsView iv, GrabInputsModel grabInputsModel, GrabOutputsModel grabOutputsModel)
    {
        inputsView = iv;
        this.grabInputsModel = grabInputsModel;
        this.grabOutputsModel = grabOutputsModel;
        addListeners();
    }

    /**
     * Every listener only forwards to a private handler, so what a button does is decided by that
     * handler.
     */
    private void addListeners()
    {

        PatchPanel pp = inputsView.getPatchPanel();
        pp.addMakePatchListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                makePatch();
            }
        });
        pp.addRemovePatchListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removePatch();
            }
        });

        pp.addStartMoveListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                startMove();
            }
        });

        pp.addFinishMoveListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                finishMove();
            }
        });

        pp.addCancelMoveListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelMove();
            }
        });

        // The isolate button has an effect only when the current view implements IOToolsInterface.
        IOToolsPanel ioToolsPanel = inputsView.getIOToolsPanel();
        ioToolsPanel.addIsolateListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                isolate();
            }
        });


        //Grab Owners for sources
        OwnerBtnPanel ownerBtnPanel = inputsView.getOwnerBtnPanel();
        ownerBtnPanel.addGrabAllListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                grabOwners();
            }
        });

        ownerBtnPanel.addAddPortBtnListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addPorts();
            }
        });

        ownerBtnPanel.addRemoveBtnListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removePorts();
            }
        });

        ownerBtnPanel.addGrabSelBtnListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                grabSelected();
            }
        });

        // The output owner panel gets only add and remove handlers; its grab buttons are given no
        // listeners here.
        OwnerBtnPanel outputOwnerBtnPanel = inputsView.getOutputOwnerPanel();
        outputOwnerBtnPanel.addAddPortBtnListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                addOutputPorts();
            }
        });


        outputOwnerBtnPanel.addRemoveBtnListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                removeOutputPorts();
            }
        });

    }


    /**
     * Acts only when a GrabOutputs view is shown, and an empty port selection changes nothing. The
     * view is then also cast to Patchable, so it must implement that type too.
     */
    private void addOutputPorts()
    {
        Object currentView = inputsView.getCurrentDestinationView();
        if (currentView instanceof GrabOutputs)
        {

            List sources = ((GrabOutputs) currentView).getSelectedOutputPorts();
            if (sources.size() > 0)
            {
                grabOutputsModel.add(sources);
                ((Patchable) currentView).updateTable(-1);
                inputsView.updateIOListView();

            }
        }
    }


    /**
     * Same path as addOutputPorts, but the selected ports are passed to the output model's remove.
     */
    private void removeOutputPorts()
    {
        Object currentView = inputsView.getCurrentDestinationView();
        if (currentView instanceof GrabOutputs)
        {

            List sources = ((GrabOutputs) currentView).getSelectedOutputPorts();
            if (sources.size() > 0)
            {
                grabOutputsModel.remove(sources);
                ((Patchable) currentView).updateTable(-1);
                inputsView.updateIOListView();

            }
        }

    }

    /**
     * The current view is cast to Patchable without a check, so the patch buttons must only be
     * used while a Patchable view is shown.
     */
    private void makePatch()
    {
        Object[] sources = inputsView.getSelectedSources();
        Patchable patchScreen = (Patchable) inputsView.getCurrentDestinationView();
        // The column value is pushed to the view before makePatch runs, so the patch uses the
        // current column selection.
        setSelectedIOColumns();
        patchScreen.makePatch(sources);
    }

    /**
     * Views that do not implement InputDestinationInterface never receive the column value.
     */
    private void setSelectedIOColumns()
    {
        if (inputsView.getCurrentDestinationView() instanceof InputDestinationInterface)
        {
            ((InputDestinationInterface) inputsView.getCurrentDestinationView()).setSelectedAseCols(inputsView.getSelectedASECols());
        }
    }

    private void removePatch()
    {
        Patchable patchScreen = (Patchable) inputsView.getCurrentDestinationView();
        patchScreen.removePatch();
    }

    /**
     * If the view's startMove returns false, the panel stays in its current mode.
     */
    private void startMove()
    {
        Patchable patchScreen = (Patchable) inputsView.getCurrentDestinationView();
        if (patchScreen.startMove())
        {
            inputsView.getPatchPanel().setMode(PatchPanel.MOVE_MODE);
        }
    }

    /**
     * The panel returns to PATCH_MODE whatever finishMove did.
     */
    private void finishMove()
    {
        Patchable patchScreen = (Patchable) inputsView.getCurrentDestinationView();
        patchScreen.finishMove();
        inputsView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }

    /**
     * Like finishMove, this returns the panel to PATCH_MODE unconditionally after the view
     * cancels.
     */
    private void cancelMove()
    {
        Patchable patchScreen = (Patchable) inputsView.getCurrentDestinationView();
        patchScreen.cancelMove();
        inputsView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }


    private void isolate()
    {
        Object currentView = inputsView.getCurrentDestinationView();
        if (currentView instanceof IOToolsInterface)
        {
            ((IOToolsInterface) currentView).isolate();
        }
    }

    /**
     * The grab inputs button on inputs view has been pushed
     * if no inputs are defined presents the user will a warning screen
     */
    private void grabOwners()
    {
        // An empty model triggers a yes/no confirmation first; a non-empty model is grabbed at
        // once.
        if (grabInputsModel.size() == 0)
        {

            int ans = MsgOptionPane.showConfirmDialog(
                            res.getString("Do_you_want_to_Grab"), res.getString("Grab_All"),
                            MsgOptionPane.YES_NO_OPTION);


            // Any answer other than YES leaves the model and the view unchanged.
            if (ans == MsgOptionPane.YES_OPTION)
            {
                // The refresh runs after sendGrab, so the table and the list show the model as it
                // is after the grab.
                grabInputsModel.sendGrab();
                Object currentView = inputsView.getCurrentDestinationView();
                ((Patchable) currentView).updateTable(-1);
                inputsView.updateIOListView();

            }
        }
        else
        {
            grabInputsModel.sendGrab();
            Object currentView = inputsView.getCurrentDestinationView();
            ((Patchable) currentView).updateTable(-1);
            inputsView.updateIOListView();
        }

    }


    /**
     * Uses the same selection as addPorts and removePorts and differs from them only in calling
     * the model's grab. An empty selection or a view that is not an IOToolsInterface does nothing.
     */
    private void grabSelected()
    {
        Object currentView = inputsView.getCurrentDestinationView();
        if (currentView instanceof IOToolsInterface)
        {
            List sources = ((IOToolsInterface) currentView).getSelectedGrabSources();
            if (sources.size() > 0)
            {
                grabInputsModel.grab(sources);
                ((Patchable) currentView).updateTable(-1);
                inputsView.updateIOListView();

            }
        }
    }

    /**
     * Adds the selected sources to the input model without grabbing them, then refreshes the same
     * way as grabSelected.
     */
    private void addPorts()
    {
        Object currentView = inputsView.getCurrentDestinationView();
        if (currentView instanceof IOToolsInterface)
        {
            List sources = ((IOToolsInterface) currentView).getSelectedGrabSources();
            if (sources.size() > 0)
            {
                grabInputsModel.add(sources);
                ((Patchable) currentView).updateTable(-1);
                inputsView.updateIOListView();

            }
        }
    }

    /**
     * Mirror of addPorts: the selected sources are removed from the input model, and an empty
     * selection is ignored.
     */
    private void removePorts()
    {
        Object currentView = inputsView.getCurrentDestinationView();
        if (currentView instanceof IOToolsInterface)
        {
            List sources = ((IOToolsInterface) currentView).getSelectedGrabSources();
            if (sources.size() > 0)
            {
                grabInputsModel.remove(sources);
                ((Patchable) currentView).updateTable(-1);
                inputsView.updateIOListView();

            }
        }
    }


}
