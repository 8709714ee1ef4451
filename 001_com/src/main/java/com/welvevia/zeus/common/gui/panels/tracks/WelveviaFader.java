/*
 * Makes a vertical slider whose positions, from 4000 to 100400, map to gain through five
 * straight-line segments that meet at -60, -40, -10 and 0 dB. The static converters translate
 * between slider positions and dB*10 values by scaling through an internal dB*1000 form. New
 * instances show dash placeholders as tick labels until setLabels installs the dB captions.
 * zeroAsMax stops the slider at the 0 dB position.
 */
package com.welvevia.zeus.common.gui.panels.tracks;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;

public class WelveviaFader extends SliderWithID {
    /**
     * With zeroAsMax the top position becomes ZERO_SLIDER_POS, which equals FOURTH_RANGE, the 0 dB
     * point.
     */
    private static final int MAX_SLIDER_POS = 100400;
    private static final int MIN_SLIDER_POS = 4000;
    public static final int ZERO_SLIDER_POS = 76000;
    private static final int MAX_CB = 10000;
    private static final int ADJUST_VAL = 100;

    /**
     * Segment start levels, as magnitudes in dB*1000: 100000 is -100 dB, followed by -60, -40 and
     * -10 dB.
     */
    private static final int FIRST_STEP = 100000;
    private static final int SECOND_STEP = 60000;
    private static final int THIRD_STEP = 40000;
    private static final int FOURTH_STEP = 10000;

    /**
     * Slider positions where the segments meet: 8000 is -60 dB, 16200 is -40 dB, 51900 is -10 dB
     * and 76000 is 0 dB.
     */
    private static final int FIRST_RANGE = 8000;
    private static final int SECOND_RANGE = 16200;
    private static final int THIRD_RANGE = 51900;
    private static final int FOURTH_RANGE = 76000;

    /**
     * Width of each segment in positions, for example 51900 - 16200 = 35700 for section 3; the
     * five widths add up to 96400, the full travel.
     */
    private static final int Range_Adc_section_1 = 4000;
    private static final int Range_Adc_section_2 = 8200;
    private static final int Range_Adc_section_3 = 35700;
    private static final int Range_Adc_section_4 = 24100;
    private static final int Range_Adc_section_5 = 24400;

    /**
     * Height of each segment in dB*1000: 40, 20, 30, 10 and 10 dB, 110 dB in total.
     */
    private static final int Range_dB_section_1 = 40000;
    private static final int Range_dB_section_2 = 20000;
    private static final int Range_dB_section_3 = 30000;
    private static final int Range_dB_section_4 = 10000;
    private static final int Range_dB_section_5 = 10000;


    private boolean zeroAsMax;

    public WelveviaFader() {
        this(false);
    }



    public WelveviaFader(boolean zeroAsMax) {
        super();
        this.zeroAsMax = zeroAsMax;
        initSlider();

    }



    private void setMinMaxPos() {
        int max = MAX_SLIDER_POS;
        
        if(zeroAsMax) {
            max = ZERO_SLIDER_POS;
        }

        setMaximum(max);
        setMinimum(MIN_SLIDER_POS);
    }


    private void initSlider() {
        this.setOrientation(JSlider.VERTICAL);
        this.setUI(new WelveviaSliderUI(this));
        setMinMaxPos();
        this.setPaintTrack(true);
        this.setPaintLabels(true);
        setBlankLabels();
    }

    /**
     * Converts the value in the ADC range from 4000-100400 to the range -100dB to +10dB in centibels.
     *
     * @param val The value to be converted.
     * @return The value in dB*10 (centibels).
     */
    public static int convertToCBValue(int val) {
    	// Integer division truncates toward zero: position 27500 gives -30505 here, so -305 (-30.5
    	// dB) is returned.
    	int retVal = convert_adc_cB(val);
    	return retVal/ADJUST_VAL;
    }
    
    /**
     * Converts the value in centibels to ADC range from 4000-100400.
     *
     * @param val The value to be converted, in dB*10 (centibels).
     * @return The value in the ADC range.
     */
    public static int convertFromCBValue(int val) {
    	// Example: -600 (-60 dB) becomes -60000, which falls in the first segment and gives
    	// 40000*4000/40000 + 4000 = 8000.
    	return convert_cB_dac(val*ADJUST_VAL);
    }
    
    private Hashtable createZeroLabels() {
        Hashtable labelTable = new Hashtable();
        // Captions at the segment joins use the range constants and so match the converter
        // exactly; the literal positions are close matches only, since 27500 converts to -30.5 dB.
        labelTable.put(new Integer(MIN_SLIDER_POS), new JLabel(" off"));
        labelTable.put(new Integer(FIRST_RANGE), new JLabel("-60"));
        labelTable.put(new Integer(SECOND_RANGE), new JLabel("-40"));
        labelTable.put(new Integer(27500), new JLabel("-30"));
        labelTable.put(new Integer(39700), new JLabel("-20"));
        labelTable.put(new Integer(THIRD_RANGE), new JLabel("-10"));
        labelTable.put(new Integer(63950), new JLabel("-5"));
        labelTable.put(new Integer(FOURTH_RANGE), new JLabel(" 0"));

        return labelTable;
    }

    private Hashtable createLabels() {
        Hashtable labelTable = createZeroLabels();
        labelTable.put(new Integer(88200), new JLabel("+5"));
        labelTable.put(new Integer(MAX_SLIDER_POS), new JLabel("+10"));
        return labelTable;
    }

    private Hashtable blankLabels() {
        Hashtable labelTable = createLabels();
        Enumeration enumeration = labelTable.elements();

        while(enumeration.hasMoreElements()) {
            JLabel label = (JLabel)enumeration.nextElement();
            label.setText("-");
        }
        // Replaces the dash at 76000 (FOURTH_RANGE) with a double dash that marks the 0 dB point.
        labelTable.put(new Integer(ZERO_SLIDER_POS), new JLabel("--"));
        return labelTable;
    }

    private void setBlankLabels() {
        setLabelTable(blankLabels());
    }


    /**
     * With zeroAsMax the +5 and +10 captions are left out, because they lie above that slider's
     * maximum.
     */
    public void setLabels() {
        if(zeroAsMax) {
            setLabelTable(createZeroLabels());
        }
        else {
            setLabelTable(createLabels());
        }
    }



    
	private static int convert_adc_cB(final int fader_val) {
		int value;
		int fdr_val = fader_val;

		// Positions at or below the bottom read as -100 dB (-1000 after convertToCBValue), the
		// captioned off position; positions above 100400 fall through to the last branch and read
		// +10 dB.
		if (fdr_val <= MIN_SLIDER_POS) {
			value = 0 - FIRST_STEP;
		} else if (fdr_val <= FIRST_RANGE) {
			value = Range_dB_section_1
					* (fdr_val - MIN_SLIDER_POS)
					/ Range_Adc_section_1 - FIRST_STEP;
		} else if (fdr_val <= SECOND_RANGE) {
			value = Range_dB_section_2
					* (fdr_val - FIRST_RANGE) / Range_Adc_section_2
					- SECOND_STEP;
		} else if (fdr_val <= THIRD_RANGE) {
			value = Range_dB_section_3
					* (fdr_val - SECOND_RANGE) / Range_Adc_section_3
					- THIRD_STEP;
		} else if (fdr_val <= FOURTH_RANGE) {
			// Example: 76000 gives 10000*24100/24100 - 10000 = 0, so ZERO_SLIDER_POS is exactly 0
			// dB.
			value = Range_dB_section_4
					* (fdr_val - THIRD_RANGE) / Range_Adc_section_4
					- FOURTH_STEP;
		} else if (fdr_val <= MAX_SLIDER_POS) {
			value = Range_dB_section_5
					* (fdr_val - FOURTH_RANGE) / Range_Adc_section_5;
		} else {
			value = MAX_CB;
		}
		return value;
	}

	private static int convert_cB_dac(final int cB_value) {
		int value;

		// Mirrors convert_adc_cB: each branch removes the segment's start level and scales by
		// position width over dB height; levels beyond -100 or +10 dB clamp to the slider ends.
		if (cB_value <= 0 - FIRST_STEP) {
			value = MIN_SLIDER_POS;
		} else if (cB_value <= 0 - SECOND_STEP) {
			value = (cB_value + FIRST_STEP) * Range_Adc_section_1
					/ Range_dB_section_1 + MIN_SLIDER_POS;
		} else if (cB_value <= 0 - THIRD_STEP) {
			value = (cB_value + SECOND_STEP) * Range_Adc_section_2
					/ Range_dB_section_2 + FIRST_RANGE;
		} else if (cB_value <= 0 - FOURTH_STEP) {
			value = (cB_value + THIRD_STEP) * Range_Adc_section_3
					/ Range_dB_section_3 + SECOND_RANGE;
		} else if (cB_value <= 0) {
			// Example: 0 gives 10000*24100/10000 + 51900 = 76000.
			value = (cB_value + FOURTH_STEP) * Range_Adc_section_4
					/ Range_dB_section_4 + THIRD_RANGE;
		} else if (cB_value <= MAX_CB) {
			value = (cB_value + 0) * Range_Adc_section_5
					/ Range_dB_section_5 + FOURTH_RANGE;
		} else {
			value = MAX_SLIDER_POS;
		}
		return value;
	}

}
