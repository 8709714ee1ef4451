/*
 * Migrates a setup ini file, held in setupIni, in place from an older file version to 2.B.0 by
 * adding, changing and removing headings and items. doUpgrade enters at the newest step. Most
 * steps first call the step for the preceding version unless the file is already at that version,
 * so calls descend to the file's own version and the edits then run oldest first as the calls
 * return. A step usually writes its own version into Misc/File version as it finishes, so the
 * outermost stamp wins. Every step works on setupIni, while statusBar and metersTab are used only
 * by the 1.1.1 and 1.H.0 steps.
 */
package com.welvevia.setupapp;

import com.welvevia.system.kind.DeskType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import org.apache.log4j.Logger;

/**
 * Keeps no state besides the three references passed in, and all results are written straight into
 * setupIni, so the caller sees the upgrade through that same IniFile object.
 */
public class Upgrade implements ConsoleConstants{
	/**
	 * Used by the 1.I.2, 1.I.0 and 1.F.0 steps to log exceptions that those steps catch instead of
	 * rethrowing.
	 */
	private static final Logger logger = Logger.getLogger(Upgrade.class);

	private IniFile setupIni;
	/**
	 * Only upgradeTo111 uses it, to show progress text, so it must be non-null whenever the chain
	 * reaches that step.
	 */
	private StatusBar statusBar;
	/**
	 * Only upgradeTo122 calls createBlankSetup on it, so it must be non-null for any file whose
	 * upgrade reaches the 1.H.0 step.
	 */
	private MetersPanel metersTab;

	/**
	 * Stores the references without checking them, so a null fails only later, in the step that
	 * uses it.
	 */
	public Upgrade(IniFile setupIni, StatusBar statusBar, MetersPanel metersTab){
		this.setupIni = setupIni;
		this.statusBar = statusBar;
		this.metersTab = metersTab;
	}

	/**
	 * fileVer must be non-null, because the first thing done with it is equals. Ini exceptions
	 * that a step does not catch propagate out of here, possibly after earlier steps have already
	 * changed setupIni.
	 */
	public void doUpgrade(String fileVer) throws IniFileHeadingException, IniFileItemException{
		upgradeTo2B0(fileVer);
	}

	//upgrade to 2.B.0 with input and output list changes
	private void upgradeTo2B0(String fileVer) throws IniFileHeadingException, IniFileItemException{
		// A 1.J.1 file takes its own path that only adds the extra ports and inserts. It skips the
		// port list conversion and the description blanking below.
		if (fileVer.equals("1.J.1")){
			upgrade1J1(fileVer);
		}
		else{
			// Every other version, including one the chain does not know, enters upgradeTo2A0, and
			// only a 2.A.0 file goes straight to conversion. For example, 1.I.4 runs upgradeTo2A0,
			// but that step descends no further.
			if (!fileVer.equals("2.A.0")){
				upgradeTo2A0(fileVer);
			}
			// Runs only after the older steps have returned, so it works on the file as laid out
			// at 2.A.0.
			PortListConversion pc = new PortListConversion();
			pc.convertIniFile(setupIni);
			// Writes an empty Description item on all 1408 inputs and all 1408 outputs, whether or
			// not the steps above created those sections.
			for(int i=0; i< 1408; i++){
				setupIni.setValue("Input " + i, "Description", "");
				setupIni.setValue("Output " + i, "Description", "");
			}
			// Inserts run to 192, matching the insert count that the 2.A.0 step writes into Misc.
			for(int i=0; i< 192; i++){
				setupIni.setValue("Insert " + i, "Description", "");
			}
		}
		// Written after either branch, so the file reads 2.B.0 even though upgradeTo2A0 left 2.A.0
		// behind.
		setupIni.setValue("Misc", "File version", "2.B.0");
	}



	/**
	 * Grows a 1.J.1 file to 1408 inputs and outputs and 192 inserts, and marks meter output 3 as
	 * Unused with width -1. Unlike upgradeTo2A0, it adds no list order items for the new ports.
	 */
	private void upgrade1J1(String fileVer) throws IniFileHeadingException, IniFileItemException{
		//first set the number of inputs, outputs and inserts
		//set up remaining inputs
		//set up remaining outputs
		//set up remaining inserts
		setupIni.setValue("LS Monitor Options", "Meter Output Width 2", 16);
		setupIni.setValue("LS Monitor Options", "Meter Output 3", "Unused");
		setupIni.setValue("LS Monitor Options", "Meter Output Width 3", -1);
		// These counts are only written here, and none of the helpers called below reads them
		// back.
		setupIni.setValue("Misc", "Number of inputs", 1408);
		setupIni.setValue("Misc", "Number of outputs", 1408);
		setupIni.setValue("Misc", "Number of inserts", 192);

		// Each call creates sections 864 to 1407 for that type, and each new section has List
		// number -1.
		addPorts("Input");
		addPorts("Output");
		addInserts();
	}


	/**
	 * This part of the chain descends on exact equality, so only a file at exactly 1.I.4 stops the
	 * descent here. Any other string runs every step down to upgradeTo1E1.
	 */
	private void upgradeTo2A0(String fileVer) throws IniFileHeadingException, IniFileItemException{
		if (!fileVer.equals("1.I.4")){
			upgradeTo1I4(fileVer);
		}

		setupIni.setValue("LS Monitor Options", "Meter Output Width 2", 16);
		// Here meter output 3 gets Meter 4 with width 16, where the 1.J.1 path writes Unused with
		// width -1.
		setupIni.setValue("LS Monitor Options", "Meter Output 3", "Meter 4");
		setupIni.setValue("LS Monitor Options", "Meter Output Width 3", 16);

		setupIni.setValue("Misc", "Number of inputs", 1408);
		setupIni.setValue("Misc", "Number of outputs", 1408);
		setupIni.setValue("Misc", "Number of inserts", 192);

		//        	set up list for inputs, list for outputs and list for remaining inserts
		addListPorts("Input");
		// The port sections 864 to 1407 follow the list order items just added, and they enter
		// with List number -1.
		addPorts("Input");

		addListPorts("Output");
		addPorts("Output");

		addInserts();


		// Stamped here, then overwritten with 2.B.0 by upgradeTo2B0 once the conversion has run.
		setupIni.setValue("Misc", "File version", "2.A.0");

	}



	/**
	 * Adds inserts 48 to 191 to insert list 0 as 72 pairs. Rows grow by half the new inserts and
	 * sources by all of them: with 24 rows and 48 sources before, list 0 ends with 96 rows and 192
	 * sources, and the new pairs fill rows 24 to 95.
	 */
	private void addInserts() throws IniFileHeadingException, IniFileItemException{
		int oldMaxInserts = 48;
		String heading = "Insert Lists Order";
		String prevKey;
		String key;
		int listIndex;
		int j;
		int numListRows;
		int numListSources;

		// List order item x holds x itself, whereas addListPorts writes 0 into every new item.
		for(int x=oldMaxInserts; x<192;x++){
			key = "Item " + x;
			setupIni.setValue(heading, key, x);
		}


		numListRows = setupIni.getIntValue("Lists Info", "Insert list num rows 0");
		numListSources = setupIni.getIntValue("Lists Info", "Insert list num sources 0");
		int inserts = 192 - oldMaxInserts;
		numListRows += (inserts/2);
		numListSources += inserts;
		setupIni.setValue("Lists Info", "Insert list num rows 0", numListRows);
		setupIni.setValue("Lists Info", "Insert list num sources 0", numListSources);

		// This equals the row count read before the increase, so the first new pair lands in the
		// first new row.
		listIndex = numListRows-(inserts/2);
		// inserts are added in pairs sharing one list row
		for(j=oldMaxInserts; j<192; j++){
			prevKey = "Insert " + (j-1);
			key = "Insert " + j;
			prevKey = key;
			int ins = (j/2) + 1;  //output default label

			// Even j is the first member of a pair. For j=48, ins is 25, so insert 48 is labelled
			// ins25 and insert 49 ins25+.
			setupIni.setValue(key, "Source number", j);
			setupIni.setValue(key, "Association", 0);
			setupIni.setValue(key, "Default label", "ins" + ins);
			setupIni.setValue(key, "User label", "ins" + ins);
			setupIni.setValue(key, "List number", 0);
			setupIni.setValue(key, "List index",  listIndex);
			setupIni.setValue(key, "Description", "");
			// The j++ inside the body, plus the loop's own j++, steps two per pass. Since 144 new
			// inserts is an even number, the inner increment never reaches 192.
			j++;
			key = "Insert " + j;
			setupIni.setValue(key, "Source number", j);
			// Association 1 marks the second member of a pair. upgradeTo160 reads the same value
			// on inputs to copy a label from the section before.
			setupIni.setValue(key, "Association", 1);
			setupIni.setValue(key, "Default label", "ins" + ins + "+");
			setupIni.setValue(key, "User label", "ins" + ins + "+");
			setupIni.setValue(key, "List number", 0);
			// The post-increment lets both members share the current row before the next pair
			// moves one row on.
			setupIni.setValue(key, "List index",  listIndex++);
			setupIni.setValue(key, "Description", "");
		}
	}


	/**
	 * Adds list order items 864 to 1407 with value 0 under Input Lists Order or Output Lists
	 * Order, the heading built from type.
	 */
	private void addListPorts(String type) throws IniFileHeadingException, IniFileItemException{
		int oldMaxPorts = 864;
		String heading = type + " Lists Order";

		for(int x=oldMaxPorts; x<1408;x++){
			String key = "Item " + x;
			setupIni.setValue(heading, key, 0);
		}

	}

	/**
	 * Creates sections type 864 to type 1407 with rack, slot, port, type and association set to 0,
	 * blank labels and List number -1. The type string is used as given for the section name
	 * prefix.
	 */
	private void addPorts(String type) throws IniFileHeadingException, IniFileItemException{
		for(int x=864; x<1408;x++){
			String key = type + " " + x;
			setupIni.setValue(key, "Source Number", x);
			setupIni.setValue(key, "Rack", 0);
			setupIni.setValue(key, "Slot", 0);
			setupIni.setValue(key, "Port", 0);
			setupIni.setValue(key, "Type", 0);
			setupIni.setValue(key, "Association", 0);
			setupIni.setValue(key, "Default label", "");
			setupIni.setValue(key, "User label", "");
			setupIni.setValue(key, "List number", -1);
			setupIni.setValue(key, "List index", 0);
			setupIni.setValue(key, "Description", "");

		}

	}

	/**
	 * Desks other than Zeta get Rack 0 on inputs and outputs 0 to 31, and every desk gets an empty
	 * Misc Drive item.
	 */
	void upgradeTo1I4(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (!fileVer.equals("1.I.3"))
			upgradeTo1I3(fileVer);
		if (!DeskType.isZeta())
			for (int i = 0; i < 32; i++) {
				setupIni.setValue("Input " + i, "Rack", 0);
				setupIni.setValue("Output " + i, "Rack", 0);
			}

		setupIni.setValue("Misc", "Drive", "");

		setupIni.setValue("Misc", "File version", "1.I.4");
	}

	/**
	 * Adds SNMP Enabled as false and a blank external interface and remote host under NETWORK,
	 * after descending unless the file is at 1.I.2.
	 */
	void upgradeTo1I3(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (!fileVer.equals("1.I.2"))
			upgradeTo1I2(fileVer);
		setupIni.setValue("NETWORK", "SNMP Enabled", false);
		setupIni.setValue("NETWORK", "Interface to external network", "");
		setupIni.setValue("NETWORK", "SNMP remote host", "");
		setupIni.setValue("Misc", "File version", "1.I.3");
	}

	/**
	 * Removes the desk headphone output item and sets meter output widths 0 to 3 to -1.
	 */
	void upgradeTo1I2(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (!fileVer.equals("1.I.1"))
			upgradeTo1I1(fileVer);
		// Any IniFileException from the removal or the width writes is only logged at info level,
		// and the version is still stamped 1.I.2.
		try {
			setupIni.removeItem("LS Monitor Options", "Desk Headphone Output");
			for (int i = 0; i < 4; i++)
				setupIni.setValue("LS Monitor Options",
						"Meter Output Width " + i, -1);
		} catch (IniFileException ex) {
			logger.info("upgradeTo1I2 " + ex);
		}
		setupIni.setValue("Misc", "File version", "1.I.2");
	}

	/**
	 * Maps meter outputs 0 to 2 to Meter 1 to Meter 3 and blanks meter output 3.
	 */
	void upgradeTo1I1(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (!fileVer.equals("1.I.0"))
			upgradeTo123(fileVer);
		for (int i = 0; i < 3; i++)
			setupIni.setValue("LS Monitor Options", "Meter Output " + i,
					"Meter " + (i + 1));
		setupIni.setValue("LS Monitor Options", "Meter Output 3", "");
		setupIni.setValue("Misc", "File version", "1.I.1");
	}

	/**
	 * Update to file version 1.I.0
	 */
	void upgradeTo123(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		int i;
		String heading;

		if (!fileVer.equals("1.H.1"))
			upgradeTo1H1(fileVer);
		try {
			// Each button count is read before its count item and heading are removed, because the
			// loop that follows still needs it. If any heading is missing, the exception is logged
			// and every removal after that point in this block is skipped.
			int numSelButtons = setupIni.getIntValue("Monitor Selector Buttons",
			"Number Of Monitor Selector Buttons");
			setupIni.removeItem("Monitor Selector Buttons",
			"Number Of Monitor Selector Buttons");
			setupIni.removeHeading("Monitor Selector Buttons");
			for (i = 0; i < numSelButtons; i++) {
				heading = "Monitor Selector Button " + i;
				setupIni.removeItem(heading, "Button ID");
				setupIni.removeItem(heading, "Label");
				setupIni.removeItem(heading, "Section");
				setupIni.removeItem(heading, "Section Selection");
				setupIni.removeItem(heading, "Input Width");
				setupIni.removeItem(heading, "Selected Function");
				setupIni.removeHeading(heading);
			}
			int numLsButtons = setupIni.getIntValue("Monitor LS Buttons",
			"Number Of Monitor LS Buttons");
			setupIni.removeItem("Monitor LS Buttons",
			"Number Of Monitor LS Buttons");
			setupIni.removeHeading("Monitor LS Buttons");
			for (i = 0; i < numLsButtons; i++) {
				heading = "Monitor LS Button " + i;
				setupIni.removeItem(heading, "Button ID");
				setupIni.removeItem(heading, "Label");
				setupIni.removeItem(heading, "Section");
				setupIni.removeItem(heading, "Section Selection");
				setupIni.removeItem(heading, "Input Width");
				setupIni.removeItem(heading, "Selected Function");
				setupIni.removeHeading(heading);
			}
			int numDecoderBtns = setupIni.getIntValue(
					"Monitor Decoder Buttons", "Number Of Monitor Decoder Buttons");
			setupIni.removeItem("Monitor Decoder Buttons",
			"Number Of Monitor Decoder Buttons");
			setupIni.removeHeading("Monitor Decoder Buttons");
			for (i = 0; i < numDecoderBtns; i++) {
				heading = "Monitor Decoder Button " + i;
				setupIni.removeItem(heading, "Button ID");
				setupIni.removeItem(heading, "Label");
				setupIni.removeItem(heading, "Decoder Type");
				setupIni.removeItem(heading, "Decoder Interface");
				setupIni.removeHeading(heading);
			}
			setupIni.removeItem("LS Monitor Options", "Studio LS 1 Output");
			setupIni.removeItem("LS Monitor Options", "Studio LS 2 Output");
			setupIni.removeItem("LS Monitor Options", "Studio Phones Output");
		} catch (IniFileHeadingException ex) {
			logger.error("upgradeTo123 ", ex);
		}

		// Runs even if the removals above stopped early. It creates six selectors named MISC OP 1
		// to MISC OP 6, each with Output 7 and with Mic Open and Studio TB set to 0.
		for (i = 0; i < 6; i++) {
			heading = "LS Sel " + i;
			setupIni.setValue(heading, "Name", "MISC OP " + (i + 1));
			setupIni.setValue(heading, "Output", 7);
			setupIni.setValue(heading, "Mic Open", 0);
			setupIni.setValue(heading, "Studio TB", 0);
		}
		setupIni.setValue("Misc", "File version", "1.I.0");
	}

	/**
	 * Update to file version 1.H.1
	 */
	void upgradeTo1H1(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (!fileVer.equals("1.H.0"))
			upgradeTo122(fileVer);
		// Only Zeta desks are changed here: each existing input or output whose Type is 1 or 2
		// moves to Rack 1, and sections of other types keep their rack.
		if (DeskType.isZeta()) {
			for (int index = 0; index < 1408; index++) {
				// Absent sections are skipped, so getIntValue is never asked for a heading that is
				// not there.
				if (!setupIni.headingExists("Input " + index))
					continue;
				int t = setupIni.getIntValue("Input " + index, "Type");
				switch (t) {
				case 1:
				case 2:
					setupIni.setValue("Input " + index, "Rack", 1);
				}
			}
			for (int index = 0; index < 1408; index++) {
				if (!setupIni.headingExists("Output " + index))
					continue;
				int t = setupIni.getIntValue("Output " + index, "Type");
				switch (t) {
				case 1:
				case 2:
					setupIni.setValue("Output " + index, "Rack", 1);
				}
			}
		}

		setupIni.setValue("Misc", "File version", "1.H.1");
	}

	/**
	 * Update to file version 1.H.0
	 */
	void upgradeTo122(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		int i;
		String heading;

		if (!fileVer.equals("1.G.0"))
			upgradeTo118(fileVer);

		// Meter headings are numbered from 1, so i=0 handles Meter 1 and i=63 handles Meter 64.
		// Only headings that exist are touched.
		for (i = 0; i < 64; i++) {
			heading = "Meter " + (i + 1);
			if (setupIni.headingExists(heading)) {
				setupIni.removeItem(heading, "Label");
				setupIni.removeItem(heading, "Response");
				setupIni.removeItem(heading, "Left meter");
				setupIni.removeItem(heading, "Right meter");
				setupIni.removeHeading(heading);
			}
		}

		// A missing heading ends this block without logging, and the items after the failing call
		// stay in place.
		try {
			MetersPanel.cleanSetup(setupIni);
			setupIni.removeItem("Global Meter Parameters", "True peak spot");
			setupIni.removeItem("Global Meter Parameters", "VU 1st spot enable");
			setupIni.removeItem("Global Meter Parameters", "VU 1st spot level");
			setupIni.removeItem("Global Meter Parameters", "VU 2nd spot enable");
			setupIni.removeItem("Global Meter Parameters", "VU 2nd spot level");
			setupIni.removeItem("Global Meter Parameters",
			"VU colour change position");
			setupIni.removeItem("Global Meter Parameters",
			"VU colour change other level");
			setupIni.removeItem("Global Meter Parameters", "PPM 1st spot enable");
			setupIni.removeItem("Global Meter Parameters", "PPM 1st spot level");
			setupIni.removeItem("Global Meter Parameters", "PPM 2nd spot enable");
			setupIni.removeItem("Global Meter Parameters", "PPM 2nd spot level");
			setupIni.removeItem("Global Meter Parameters",
			"PPM colour change position");
			setupIni.removeItem("Global Meter Parameters",
			"PPM colour change other level");
		} catch (IniFileHeadingException ex) {
		}

		// This needs the metersTab instance, unlike the static cleanSetup above, and it runs
		// whether or not the block above finished.
		metersTab.createBlankSetup(setupIni);

		setupIni.setValue("Misc", "File version", "1.H.0");
	}

	/**
	 * Update to file version 1.G.0
	 */
	void upgradeTo118(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (!fileVer.equals("1.F.0"))
			upgradeTo117(fileVer);

		// These lines sit outside any try, so any ini exception from them propagates out of
		// doUpgrade.
		setupIni.setValue("Checksum", "Config Value", 0);
		setupIni.removeItem("Misc", "Sync ID");
		setupIni.removeItem("Misc", "Config sync ID");

		setupIni.setValue("Misc", "File version", "1.G.0");
	}

	/**
	 * Update to file version 1.F.0
	 */
	void upgradeTo117(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (!fileVer.equals("1.E.1"))
			upgradeTo1E1(fileVer);

		// Remove unwanted config items from inputs
		try {
			// Removes the same three items that upgradeToColorado adds. The first heading
			// exception stops both loops, and it is logged.
			for (int z = 0; z < 1408; z++) {
				setupIni.removeItem("Input " + z, "IP Address");
				setupIni.removeItem("Input " + z, "Remote Slot");
				setupIni.removeItem("Input " + z, "Remote Port");
			}

			// Remove unwanted config items from outputs
			for (int z = 0; z < 1408; z++) {
				setupIni.removeItem("Output " + z, "IP Address");
				setupIni.removeItem("Output " + z, "Remote Slot");
				setupIni.removeItem("Output " + z, "Remote Port");
			}
		} catch (IniFileHeadingException ex) {
			logger.error("upgradeTo117 ", ex);
		}

		// Change number of output lists to 12
		setupIni.setValue("Misc", "Number of output lists", 12);

		// Add config items for output lists
		for (int i = 8; i < 12; i++) {
			// Single-digit lists get two spaces so every label is six characters long: O-L  8 and
			// O-L  9, then O-L 10 and O-L 11.
			if (i < 10)
				setupIni.setValue("Output List Labels", "Output list " + i,
				"O-L  " + i);
			else
				setupIni.setValue("Output List Labels", "Output list " + i,
				"O-L " + i);

			// Each new list takes its own index as its position and starts with no rows and no
			// sources.
			setupIni.setValue("Output List Label Order", "Output list position "
					+ i, i);
			setupIni.setValue("Lists Info", "Output list num rows " + i, 0);
			setupIni.setValue("Lists Info", "Output list num sources " + i, 0);
		}

		setupIni.setValue("Misc", "File version", "1.F.0");
	}

	/**
	 * Update to file version 1.C.0
	 */
	void upgradeTo112B(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		// From here down, the chain compares with String.compareTo, which orders strings character
		// by character. Digits sort before capital letters, so 1.9.0 < 1.A.0 < 1.B.0.
		if (fileVer.compareTo("1.B.0") < 0)
			upgradeTo1110(fileVer);

		setupIni.setValue("Misc", "File version", "1.C.0");
	}

	/**
	 * Update to file version 1.E.1
	 */
	void upgradeTo1E1(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		// Stamps 1.E.1 while calling only upgradeTo1130 below it.
		if (fileVer.compareTo("1.D.0") < 0)
			upgradeTo1130(fileVer);

		setupIni.setValue("Misc", "File version", "1.E.1");
	}

	/**
	 * Update to file version 1.E.0
	 */
	void upgradeToColorado(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (fileVer.compareTo("1.D.0") < 0)
			upgradeTo1130(fileVer);

		// Add IP address, remote slot and remote port to physical inputs.
		for (int z = 0; z < 1408; z++) {
			setupIni.setValue("Input " + z, "IP Address", "127.0.0.1");
			setupIni.setValue("Input " + z, "Remote Slot", 0);
			setupIni.setValue("Input " + z, "Remote Port", 0);
		}

		// Add IP address, remote slot and remote port to physical outputs.
		for (int z = 0; z < 1408; z++) {
			setupIni.setValue("Output " + z, "IP Address", "127.0.0.1");
			setupIni.setValue("Output " + z, "Remote Slot", 0);
			setupIni.setValue("Output " + z, "Remote Port", 0);
		}

		setupIni.setValue("Misc", "File version", "1.E.0");
	}

	/**
	 * Update to file version 1.D.0
	 */
	void upgradeTo1130(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (fileVer.compareTo("1.C.0") < 0)
			upgradeTo112B(fileVer);

		setupIni.setValue("Misc", "File version", "1.D.0");
	}

	/**
	 * Update to file version 1.B.0
	 */
	void upgradeTo1110(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (fileVer.compareTo("1.A.0") < 0)
			upgradeTo1100(fileVer);

		// The stamp is written before the talkback defaults are added through the static
		// SetupMainFrame helpers, so it is already in place if either helper throws.
		setupIni.setValue("Misc", "File version", "1.B.0");
		// Add default input names for talkback

		SetupMainFrame.addTalkbackLeftData(setupIni);
		SetupMainFrame.addTalkbackRightData(setupIni);
	}

	/**
	 * Update to file version 1.A.0
	 */
	void upgradeTo1100(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (fileVer.compareTo("1.9.0") < 0)
			upgradeTo190(fileVer);

		setupIni.setValue("Misc", "File version", "1.A.0");

		// Add new LS monitor options config data.
		String heading = "LS Monitor Options";
		// The heading is added before its first three items, and later steps both add items to it
		// and remove items from it.
		setupIni.addHeading(heading);
		setupIni.setValue(heading, "Switch 3 Input", 0);
		setupIni.setValue(heading, "Main LS Output", 7);
		setupIni.setValue(heading, "Small LS Output", 7);

		// Add Main meter config
		setupIni.setValue("Main Meter", "Surround VU bargraph", 1);
		setupIni.setValue("Main Meter", "Stereo VU bargraph", 1);
		setupIni.setValue("Main Meter", "MS VU bargraph", 1);
		setupIni.setValue("Main Meter", "Phase bargraph", 1);
		setupIni.setValue("Main Meter", "Surround not fitted", 0);
		setupIni.setValue("Main Meter", "Stereo not fitted", 0);
		setupIni.setValue("Main Meter", "MS not fitted", 0);
		setupIni.setValue("Main Meter", "Phase not fitted", 0);

		// Add Ancillary 1 meter config
		setupIni.setValue("Ancillary 1 Meter", "Surround VU bargraph", 1);
		setupIni.setValue("Ancillary 1 Meter", "Stereo VU bargraph", 1);
		setupIni.setValue("Ancillary 1 Meter", "MS VU bargraph", 1);
		setupIni.setValue("Ancillary 1 Meter", "Phase bargraph", 1);
		setupIni.setValue("Ancillary 1 Meter", "Surround not fitted", 0);
		setupIni.setValue("Ancillary 1 Meter", "Stereo not fitted", 0);
		setupIni.setValue("Ancillary 1 Meter", "MS not fitted", 0);
		setupIni.setValue("Ancillary 1 Meter", "Phase not fitted", 0);

		// Add Ancillary 2 meter config
		setupIni.setValue("Ancillary 2 Meter", "Stereo response", 0);
		setupIni.setValue("Ancillary 2 Meter", "Stereo bargraph", 1);
		setupIni.setValue("Ancillary 2 Meter", "Stereo not fitted", 0);
		setupIni.setValue("Ancillary 2 Meter", "MS response", 0);
		setupIni.setValue("Ancillary 2 Meter", "MS bargraph", 1);
		setupIni.setValue("Ancillary 2 Meter", "MS not fitted", 0);

		setupIni.setValue("Group Meters", "Response", 0);

		setupIni.setValue("Track Meters", "Response", 0);

		setupIni.setValue("Aux Meters", "Response", 0);

		// Main output 1
		setupIni.setValue("Main Output 1 Meter", "Selectable bargraph", 0);
		setupIni.setValue("Main Output 1 Meter", "VU bargraph", 1);
		setupIni.setValue("Main Output 1 Meter", "Not fitted", 0);
		// Main output 2
		setupIni.setValue("Main Output 2 Meter", "Selectable bargraph", 0);
		setupIni.setValue("Main Output 2 Meter", "VU bargraph", 1);
		setupIni.setValue("Main Output 2 Meter", "Not fitted", 0);
		// Main output 3
		setupIni.setValue("Main Output 3 Meter", "Selectable bargraph", 0);
		setupIni.setValue("Main Output 3 Meter", "VU bargraph", 1);
		setupIni.setValue("Main Output 3 Meter", "Not fitted", 0);
		// Main output 4
		setupIni.setValue("Main Output 4 Meter", "Selectable bargraph", 0);
		setupIni.setValue("Main Output 4 Meter", "VU bargraph", 1);
		setupIni.setValue("Main Output 4 Meter", "Not fitted", 0);

		setupIni.setValue("APFL Meter", "Response", 0);
		setupIni.setValue("APFL Meter", "Bargraph", 1);
		setupIni.setValue("AFL Meter", "Response", 0);
		setupIni.setValue("AFL Meter", "Bargraph", 1);
		setupIni.setValue("AFL Meter", "Not fitted", 0);

		setupIni.setValue("Mix Minus Meter", "Response", 0);
	}

	/**
	 * Update to file version 1.9.0
	 */
	void upgradeTo190(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		// The 1.9.0, 1.8.0 and 1.7.0 steps only descend and then stamp their own version.
		if (fileVer.compareTo("1.8.0") < 0)
			upgradeTo180(fileVer);

		setupIni.setValue("Misc", "File version", "1.9.0");
	}

	/**
	 * Update to file version 1.8.0
	 */
	void upgradeTo180(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (fileVer.compareTo("1.7.0") < 0)
			upgradeTo170(fileVer);

		setupIni.setValue("Misc", "File version", "1.8.0");
	}

	/**
	 * Update to file version 1.7.0
	 */
	void upgradeTo170(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (fileVer.compareTo("1.6.0") < 0)
			upgradeTo160(fileVer);

		setupIni.setValue("Misc", "File version", "1.7.0");
	}

	/**
	 * Copies the user label of each input onto its associated following input
	 */
	void upgradeTo160(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		if (fileVer.compareTo("1.1.1") < 0)
			upgradeTo111(fileVer);

		setupIni.setValue("Misc", "File version", "2.B.0");

		// Starting at 1 keeps i-1 in range. Because && short-circuits, a section that does not
		// exist is skipped before its Association is read.
		for(int i=1; i< 1408; i++){
			if(setupIni.headingExists("Input " + i) && setupIni.getIntValue("Input " + i, "Association")==1){
				setupIni.setValue("Input " + i, "User label", setupIni.getValue("Input " + (i-1), "User label"));

			}
		}
	}

	/**
	 * Update to file version 1.1.1
	 */
	void upgradeTo111(String fileVer) throws IniFileHeadingException,
	IniFileItemException {
		String uLabel;

		if (fileVer.compareTo("1.1.0") < 0)
			upgradeTo110();
		setupIni.setValue("Misc", "File version", "1.1.1");
		// The status text is set once here and is not changed again in this method.
		statusBar.setText("Updating inserts...");

		for (int i = 0; i <= 17; i++) {
			// Only the first four characters are compared, and a label shorter than four characters
			// is compared whole and never qualifies. Labels from "ins1" through "ins9…" qualify,
			// including "ins10". A space is then put after "ins", so "ins10" becomes "ins 10".
			uLabel = setupIni.getValue("Insert " + i, "User label");
			uLabel = uLabel.substring(0, Math.min(4, uLabel.length()));
			if ((uLabel.compareTo("ins1") >= 0)
					&& (uLabel.compareTo("ins9") <= 0)) {
				// The full label, not the four-character prefix, is re-read and given a space at
				// index 3, and both the user and default labels get the result.
				StringBuffer uLab = new StringBuffer(setupIni.getValue("Insert "
						+ i, "User label"));
				uLab.insert(3, ' ');
				setupIni.setValue("Insert " + i, "User label", uLab.toString());
				setupIni.setValue("Insert " + i, "Default label", uLab.toString());
			}
		}

		// Inserts 48 to 127 lose their sections and list order items, leaving inserts 0 to 47 to
		// match the count written below. addInserts re-adds 48 to 191 when the file later passes
		// through the 2.A.0 step.
		for (int i = 48; i <= 127; i++) {
			setupIni.removeHeading("Insert " + i);
			setupIni.removeItem("Insert Lists Order", "Item " + i);
		}

		setupIni.setValue("Misc", "Number of inserts", 48);
	}

	/**
	 * Update to file version 1.1.0
	 */
	void upgradeTo110() throws IniFileHeadingException, IniFileItemException {
		// Stamps 1.1.0 and adds monitoring data through the static MainLinePanel helper. It takes
		// no version because it is the bottom of the chain and calls no older step.
		setupIni.setValue("Misc", "File version", "1.1.0");
		MainLinePanel.addMonitoringData(setupIni);
	}





}
