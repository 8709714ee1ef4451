package com.welvevia.gui.button;

import java.util.ListResourceBundle;

/**
 * Button label resources.
 */
public class ButtonRes extends ListResourceBundle
{
  /**
   * Each row is a key and its label. Many labels are Swing HTML so "<p>" splits them over lines
   * and "font face=dialog" keeps the Dialog font; several omit the closing "</html>", which Swing
   * still renders. Duplicate keys are not checked here, so a repeated key shadows the other in
   * lookups.
   */
  static final Object[][] contents = new String[][]
  {
      { "ioCard", "I/O" },
      { "panelsCard", "PANELS" },
      { "userCard", "USER" },
      { "memCard", "MEM" },
      { "techCard", "TECH" },
      { "optCard", "OPT" },
      { "networkEditorCard", "NET" },
      { "listEditorCard", "LISTS" },
      { "stateCard", "STATES" },
      { "exit", "Exit" },
      { "inputsCard", "INPUT" },
      { "outputsCard", "OUTPUT" },
      { "insertsCard", "INSERT" },
      { "miscCard", "MISC" },
      { "txrehCard", "TX/REH" },
      { "fileCard", "FILE" },
      { "optosCard", "GPI" },
      { "syncCard", "SYNC" },
      { "cueDirCard", "CUE DIR" },
      { "memSetupCard", "SETUP" },
      { "externalMonitorCard", "<html>MON IP<p>+ TB</html>" },
      { "isolateCard", "ISOLATE" },
      { "stereo", "<html><p align=center><font face=dialog>Stereo</html>" },
      { "surround", "<html><p align=center><font face=dialog>Surround" },
      { "stereoSurround",
        "<html><p align=center><font face=dialog>Stereo/<p>Surround" },
      { "mono", "<html><p align=center><font face=dialog>Mono" },
      { "diag", "<html><p align=center><font face=dialog>Diagnostics" },
      { "channelInputs",
        "<html><p align=center><font face=dialog>Channel<P>Inputs" },
      { "assignableInserts",
        "<html><p align=center><font face=dialog>Assignable<P>Inserts</html>" },
      { "mainMonInserts",
        "<html><p align=center><font face=dialog>Main/Mon<P>Inserts" },
      { "mainInserts",
        "<html><p align=center><font face=dialog>Main<P>Inserts" },
      { "directInputs",
        "<html><p align=center><font face=dialog>Direct<P>Inputs" },
      { "outputs", "<html><p align=center><font face=dialog>Outputs" },
      { "surroundView",
        "<html><p align=center><font face=dialog>Surround<p>Chans Only</html>" },
      { "stereoView",
        "<html><p align=center><font face=dialog>Stereo<p>Chans Only</html>" },
      { "monoView",
        "<html><p align=center><font face=dialog>Mono<p>Chans Only</html>" },
      { "allView",
        "<html><p align=center><font face=dialog>All Faders</html>" },
      { "aView",
        "A Layer" },
      { "bView",
        "B Layer" },
      { "aAndBView",
        "<html><center>A & B<p>Layers</html>" },
      { "channelViews",
        "<html><center>Channel<P>Views" },
      { "inputViews",
        "<html><center>Input<P>Views" },
      { "ioOwnerCard", "<html><p align=center>GRAB<p>LIST</html>" },
      { "chanCard", "CHAN" },
      { "bussesCard", "BUSSES" },
      { "oscCard", "OSC" },
      { "copyCard", "COPY" },
      { "relaysCard", "GPO" },
      { "NTSC", "<html><font face=dialog><p align=center>NTSC</html>" },
      { "PAL", "<html><font face=dialog><p align=center>PAL</html>" },
      { "ntscRate1",
        "<html><font face=dialog><p align=center>set to 48</html>" },
      { "ntscRate2",
        "<html><font face=dialog><p align=center>set to 47.952</html>" },
      { "monButtonView", "<html><font face=dialog>Selector<p>(Mon Sel)</html>"   },
      { "tbButtonView", "<html><font face=dialog>TalkBack<p>Inputs</html>"   },
      { "monIPButtonView", "<html><font face=dialog>Mon Sel<p>(Ext I/P)</html>"   },
      { "IPButtonView", "<html><font face=dialog>Acme Meters<p>(Ext I/P)</html>"   },
      { "miscFunc", "<html><font face=dialog>Misc.<p>funcs</html>"   },
      { "chanCut", "<html><font face=dialog>Channel<p>cut</html>"   },
      { "chanFdr", "<html><font face=dialog>Chan fdr<p>open</html>"   },
      { "AutoFade", "<html><font face=dialog>Auto<p>fade</html>"   },
      { "cueDirInput", "Input" },
      { "visInput", "<html><font face=dialog>Input ports<p>for inputs 1 & 2</html>"        },
      { "visOutput", "<html><font face=dialog>Output ports<p>for direct o/p</html>"       },
      { "visAssign", "<html><font face=dialog>Assignable<p>inserts</html>"       },
      { "infoCard", "INFO" },
      { "listsCard", "LISTS" },
      { "modelsCard", "MODELS" },
      { "racksCard", "RACKS" },
      { "messagesCard", "MSGS" },
      { "pflMonCard", "PFL MON" },
      { "stateMemoryCard", "<html><font face=dialog>VIEW<p>MEM</html>"       },
      { "techModeCard", "<html><font face=dialog>USER<p>MODE</html>"       },
      { "optFileCard", "<html><font face=dialog>VIEW<p>OPT</html>"       },
      { "inserts", "INSERTS" },
      { "bussOP", "<html><font face=\"Dialog\"><center>Buss<P>Outputs" },
      { "directOutputs", "<html><font face=\"Dialog\"><center>Direct<P>Outputs" },
      { "monTbOscOutputs", "<html><font face=\"Dialog\"><center>Mon/TB &<P>Osc" },
      { "extMeterOutputs", "<html><font face=\"Dialog\"><center>To 3rd Party<P>Meter" },
      { "Error", "ERROR" },
      { "Info", "INFO" },
      { "Warn", "WARN" },
      { "History", "HISTORY" },
      { "View_All" , "<html><font face=dialog>View All</html>" },
      { "View_Pending", "<html><font face=dialog>Pending<p>Only</html>"            },
      { "View_Pending1", "View_Pending" },
      { "Info1", "Info" },
      { "Warn1", "Warn" },
      { "Error1", "Error" },
      { "singleOpt", "<html><font face=dialog>View<p>Current</html>"       },
      { "compareOpt", "<html><font face=dialog>Compare<p>Options</html>"       },
      { "singleMem", "<html><font face=dialog>View<p>Memory</html>"       },
      { "compareMem", "<html><font face=dialog>Compare<p>Memories</html>"       },
      { "autoFadeCard", "<html>AUTO<p> FADE</html>"},
      { "patialMemCard", "<html>PART<p>MEM</html>"},
      { "allInputsCard", "<html>ALL<p>INPUTS</html>" },
      { "sdiCard", "SDI" },
      { "eqDynCard", "<html>EQ<p>DYN</html>" },
      { "routingCard", "ROUTING" },
      { "delayCard", "DELAY" },
      { "auxSendCard", "<html>AUX<p>SEND</html>" },
      { "auxOutputOPCard", "<html>AUX<p>O/P</html>" },
      { "auxOutputDirCard", "<html>AUX<p>DIR</html>" },
      { "inputOutputCard", "<html>I/P<p>O/P</html>" },
      { "trackCard", "TRACKS" }
    
  };

  /**
   * Returns the shared static array rather than a copy, so a caller that writes into it changes
   * the labels for every later lookup.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
