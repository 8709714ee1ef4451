/*
 * Shows pop-up dialogs for network events. One listener is registered with the network model, the
 * edit model and the remote audio system. It picks a handler by comparing the event with three
 * known event types and passes the event's closure to that handler. Events of any other type are
 * ignored. The constructor also hands the message handler to the network model.
 */
package com.welvevia.zeus.common.gui.network;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;
import com.welvevia.zeus.common.model.opt.lists.UpgradeLists;

import java.util.ResourceBundle;

public class NipLutView {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.Res");

    /**
     * The listener field is already set here because field initializers run before the constructor
     * body, even though the field is declared further down.
     */
    public NipLutView(BaseMsgHandler msgHandler, EditNetworkModel editNetworkModel) {
        NetworkModel.instance().addListener(nipLutListener);
        editNetworkModel.addListener(nipLutListener);
        NetworkModel.instance().setBaseMsgHandler(msgHandler);
        RemoteAudioSystem.instance().addListener(nipLutListener);
    }

    private void loadMsg(String source) {
        MsgOptionPane.showMessageDialog(source,
                                        "Loading Active Config");
    }

    private void rxdDefaultDeviceName(RemoteDevice rd) {

        String message = "<html>The default name of RIOB has been received for " + rd.getIPFriendlyName() + "<br>"
                         + "To change back to the local name, please use the NET->EDIT screen";

        MsgOptionPane.showMessageDialog(
                message,
                "Default RIOB Name");
    }

    /**
     * Asks only when no list upgrade is already running; only a Yes answer passes the closure's
     * file name to upgradeNetworkConfig, and any other answer leaves the configuration as it is.
     */
    private void networkListUpgrade(String preUpgradedFile) {

            if(!UpgradeLists.upgrading()) {
                String fullMessage = "<html><center>Do you want to upgrade the current network config<br>to retain list information?</html>";

                int ans = MsgOptionPane.showConfirmDialog(fullMessage);
                if (ans == MsgOptionPane.YES_OPTION) {
                    ConsoleState.getConsoleState().getIOListModel().upgradeNetworkConfig(preUpgradedFile);
                }
            }
        }

    private EventListener nipLutListener = new EventListener() {
        public void eventGenerated(EventType event,
                                   Object closure,
                                   Object source) {
            // Events are compared by identity, and the closure is cast to the type each event
            // carries, so a closure of another type throws ClassCastException here.
            if (event == NetworkEvents.LOAD_MSG) {
                loadMsg((String) closure);
            } else if (event == RemoteAudioSystem.RXD_DEFAULT_DEVICE_NAME) {
                rxdDefaultDeviceName((RemoteDevice) closure);
            } else if(event == NetworkEvents.LOAD_NETWORK_LISTS) {
                networkListUpgrade((String) closure);

            }
        }
    };
}
