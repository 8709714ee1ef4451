package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.MonitorOptions;
import com.welvevia.system.audio.common.SelData;
import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.data.MonTbOscBussOutput;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The model buiild up the pannel...
 *
 */
public class MonTBOscModel extends DefaultBussModel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.io.Res");
    /**
     * Holds outputs in addBuss call order. The order of calls in initModel therefore decides what
     * getBusses returns.
     */
    private List orderedBussList = new ArrayList();

    public MonTBOscModel() {
        initModel();
    }

    /**
     * In most cases this will be same as <code>getBussOutputMap().values()</code> but in some cases
     * eg: <code>MonTbOscModel</code> we need to return the list in ase number order.
     * @return a <code>java.util.Collection</code> of the busses
     */
    public Collection getBusses() {
        return orderedBussList;
    }

    /**
     * Builds the monitor, talkback and oscillator bus outputs, one entry for each pair of
     * ports.
     */
    void initModel() {
        final MonitorOptions monOpts = AudioSystem.getAudioSystem().getMonitorOptions();
        // this is the main L/S port
        for (int i = 1096; i < 1101; i++, i++) {
            MonTbOscBussOutput op = new MonTbOscBussOutput(i, res.getString("Main_LS"),
                    monOpts.getMainLSOutput(), 1096);
            addBuss(i, op);
        }
        // this is the small L/S port
        for (int i = 1102; i < 1107; i++, i++) {
            MonTbOscBussOutput op = new MonTbOscBussOutput(i, res.getString("Small_LS"),
                    monOpts.getSmallLSOutput(), 1102);
            addBuss(i, op);
        }
        // this is the talkback ls port
        String lostStr = AudioSystem.getAudioSystem().getTalkbackLSRTB().stringReplace();

        for (int i = 1108; i < 1113; i++, i++) {
            MonTbOscBussOutput op =
                    new MonTbOscBussOutput(i, lostStr, 5, 1108);
            addBuss(i, op);
        }
        // this is the AFL ls port
        for (int i = 1114; i < 1119; i++, i++) {
            MonTbOscBussOutput op =
                    new MonTbOscBussOutput(i, res.getString("AFL_LS"), 5,
                            1114);
            addBuss(i, op);
        }

        // These panel ports are added between the AFL and preview ranges, which places them there
        // in getBusses.
        if (MonitorModel.isAssignableMonitorPanel()) {
            initAssignableMonitorPanel();
        }
        else {
            initOldPanels();
        }

        // this is the L/S preview port
        for (int i = 1168; i < 1173; i++, i++) {
            MonTbOscBussOutput op =
                    new MonTbOscBussOutput(i, res.getString("LS_PRE"), 5,
                            1168);
            addBuss(i, op);
        }
        // this is the talkback microphone apollo send port do it as a mono port.

        MonTbOscBussOutput op = new MonTbOscBussOutput(1186, res.getString("Tb_Mic"),
                -1, 1186);
        addBuss(1186, op);

        // this is the OSC apollo send port do it as a mono port.
        op = new MonTbOscBussOutput(1194, res.getString("OSC"),
                -1, 1194);
        addBuss(1194, op);
        // this is the ls mon port
        for (int i = 1089; i < 1094; i++, i++) {
            MonTbOscBussOutput opl = new MonTbOscBussOutput(i, res.getString("LS_MON"),
                    16, 1089);
            addBuss(i, opl);
        }
    }


    /**
     * The old pannel is still used. Build it here.
     */
    private void initOldPanels() {

        MonitorOptions monOpts = AudioSystem.getAudioSystem().getMonitorOptions();

        // this is the studio 1 port
        SelData data = monOpts.getSelData(1);
        for (int i = 1126; i < 1131; i++, i++) {
            MonTbOscBussOutput op = new MonTbOscBussOutput(i, res.getString("Studio_LS_1"),
                    data.getStudioSettings(), 1126);
            addBuss(i, op);
        }
        // this is the studio 2 port
        data = monOpts.getSelData(2);
        // The bound of 1133 gives a single entry, 1132.
        for (int i = 1132; i < 1133; i++, i++) {
            MonTbOscBussOutput op = new MonTbOscBussOutput(i, res.getString("Studio_LS_2"),
                    data.getStudioSettings(), 1132);
            addBuss(i, op);
        }
        // this is the desk HP port
        for (int i = 1120; i < 1125; i++, i++) {
            MonTbOscBussOutput op = new MonTbOscBussOutput(i, res.getString("Desk_H_P"),
                    monOpts.getDeskHeadphonesOutput(), 1120);
            addBuss(i, op);
        }
        // this is the studio Headphones port
        data = monOpts.getSelData(3);
        // 1134..1138 gives three entries, 1134, 1136 and 1138.
        for (int i = 1134; i < 1140; i++, i++) {
            MonTbOscBussOutput op = new MonTbOscBussOutput(i, res.getString("Studio_H_P"),
                    data.getStudioSettings(), 1134);
            addBuss(i, op);
        }
    }

    /**
     * Registers the output both for port lookup and for the ordered list.
     */
    private void addBuss(int port, MonTbOscBussOutput opl) {
        bussOutputMap.put(new Integer(port), opl);
        orderedBussList.add(opl);
    }


    private void initAssignableMonitorPanel() {
        // Each panel's bounds are exclusive at the top. For example, 1120..1125 gives 1120, 1122
        // and 1124, and 1132..1133 gives only 1132.
        createOutput(0, 1120, 1125);
        createOutput(1, 1126, 1131);
        createOutput(2, 1132, 1133);
        createOutput(3, 1134, 1135);
        createOutput(4, 1136, 1137);
        createOutput(5, 1138, 1139);
    }


    private void createOutput(int panel, final int lowValue, final int highValue) {
        for (int i = lowValue; i < highValue; i++, i++) {
            SelData data = AudioSystem.getAudioSystem().getMonitorOptions().getSelData(panel);
            MonTbOscBussOutput op = new MonTbOscBussOutput(i, data.getName(),
                    data.getStudioSettings(), lowValue);
            addBuss(i, op);
        }
    }


    public BussOutput getBussOutput(int portNumber) {
        // the ls mon range starts on an odd number, the others on even ones
        if (portNumber >= 1089 && portNumber <= 1094) {
            if (portNumber % 2 == 0) {
                portNumber--;
            }
        } else {
            if (portNumber % 2 != 0) {
                portNumber--;
            }
        }
        return (BussOutput)bussOutputMap.get(new Integer(portNumber));
    }

    /**
     * The port must resolve to a registered output. The result is side 0 for the first port of a
     * pair and side 1 for the second, so 1089 gives 0 and 1090 gives 1.
     */
    String getPatchName(int sourceID) {
        BussOutput bo = getBussOutput(sourceID);
        int number = sourceID % 2;
        if (sourceID >= 1089 && sourceID <= 1094) {
            number = (sourceID+1) % 2;
        }
        return bo.getPatchName(number);
    }
}
