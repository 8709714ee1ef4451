/*
 * Creates the MonSEL and MonLS panels on first request and returns the same instances afterwards,
 * choosing the class by desk type: Alpha, then Sigma, otherwise Zeta. Once a panel exists, later
 * calls ignore their monitorModel argument.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.alpha.gui.opt.AlphaMonLSPanel;
import com.welvevia.zeus.alpha.gui.opt.AlphaMonSelPanel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.sigma.gui.opt.SigmaMonLS6006Panel;
import com.welvevia.zeus.sigma.gui.opt.SigmaMonLS6048Panel;
import com.welvevia.zeus.sigma.gui.opt.SigmaMonSelPanel;
import com.welvevia.zeus.zeta.gui.opt.ZetaMonLSPanel;
import com.welvevia.zeus.zeta.gui.opt.ZetaMonSelPanel;

public class MonitorFactory {

    /**
     * Only the static methods are meant to be used, so no instance can be made.
     */
    private MonitorFactory(){};

    private static AbstractMonitorPanel monlsPanel;
    private static AbstractMonitorPanel monselPanel = null;

    public static AbstractMonitorPanel getMonSELPanel(MonitorModel monitorModel){
        if(monselPanel == null){
            if(DeskType.isAlpha()){
                monselPanel = new AlphaMonSelPanel(monitorModel);
            }else if(DeskType.isSigma()){
                monselPanel = new SigmaMonSelPanel(monitorModel);
            }else{
                monselPanel = new ZetaMonSelPanel(monitorModel);
            }
        }
        return monselPanel;
    }

    public static AbstractMonitorPanel getMonLSPanel(MonitorModel monitorModel){
        if(monlsPanel == null){
            if(DeskType.isAlpha()){
                monlsPanel = new AlphaMonLSPanel(monitorModel);
            }else if(DeskType.isSigma()){
                // On Sigma the console's LS panel name picks the class: exactly "MY6006" gives the
                // 6006 panel and any other name the 6048 one. A null name would throw here.
                String lsPanelName = AudioSystem.getAudioSystem().getConsoleInfo().getLSPanelName();
                if(lsPanelName.equals("MY6006")){
                    monlsPanel = new SigmaMonLS6006Panel(monitorModel);
                }else{
                    monlsPanel = new SigmaMonLS6048Panel(monitorModel);
                }
            }else{
                monlsPanel = new ZetaMonLSPanel(monitorModel);
            }
        }
        return monlsPanel;
    }

}
