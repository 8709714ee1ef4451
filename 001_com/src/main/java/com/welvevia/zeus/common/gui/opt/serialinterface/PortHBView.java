/*
 * Stacks one heartbeat pane per serial interface from SerialPortModel in a single column and
 * routes the model's events to the matching pane. Panes are kept by serial port number, so an
 * event finds its pane through its interface's port number. Events for a port that has no pane are
 * ignored.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.system.audio.common.serial.SerialInterface;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;

public class PortHBView extends JPanel {
    private SerialPortModel serialPortModel;
    private int numGrids;
    private ArrayList interfaces;
    private GridLayout gridLayout1 ;
    /**
     * A second interface on the same port number replaces the first in this map; the earlier pane
     * stays on screen but is no longer updated.
     */
    private Map routersMap = new TreeMap();

    public PortHBView(SerialPortModel serialPortModel) {
        this.serialPortModel = serialPortModel;
        serialPortModel.addListener(hbListener);
        this.numGrids = serialPortModel.getSerialInterfaceSize();
        // One row per interface, using the count the model reports.
        gridLayout1 = new GridLayout(numGrids, 1, 50,0);
        jbInit();
    }

    private void jbInit() {
        this.setLayout(gridLayout1);
        initInterfaceView();
    }

    private void initInterfaceView() {
        interfaces = serialPortModel.getInterfaceList();

        for (int i = 0; i < interfaces.size(); i++) {
            SerialInterface router = (SerialInterface) interfaces.get(i);
            PortHeartBeatPane pHB = new PortHeartBeatPane(router);
            this.add(pHB, null);
            routersMap.put(new Integer(router.getSerialPort().getPortNumber()), pHB);
        }
    }

    private EventListener hbListener = new EventListener() {
        // The interface arrives as id, not as the third argument, and event types are compared by
        // reference.
        public void eventGenerated(EventType type, Object id, Object serInt) {
            if (type == SerialPortModel.SERIAL_INT_NAME_CHANGED) {
                nameChanged(id);
            } else if (type == SerialPortModel.SERIAL_INT_HB) {
                heartBeat(id);
            }
        }
    };

    /**
     * Looks up the pane by port number and has it re-read the interface name.
     */
    private void nameChanged(Object serInt) {
        SerialInterface router = (SerialInterface) serInt;
        if (routersMap.containsKey(new Integer(router.getSerialPort().getPortNumber()))) {
            PortHeartBeatPane pHB = (PortHeartBeatPane) routersMap.get(new Integer(router.getSerialPort().getPortNumber()));
            pHB.nameChange();
        }
    }

    /**
     * Looks up the pane by port number and flashes its indicator.
     */
    private void heartBeat(Object serInt) {
        SerialInterface router = (SerialInterface) serInt;
        if (routersMap.containsKey(new Integer(router.getSerialPort().getPortNumber()))) {
            PortHeartBeatPane pHB = (PortHeartBeatPane) routersMap.get(new Integer(router.getSerialPort().getPortNumber()));
            pHB.heartbeat();
        }
    }
}
