/*
 * Keeps one AuxOutputModel in a static field, so every provider subclass instance reads the same
 * model and setOutputModel replaces it for all of them.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputModel;

public abstract class AbstractAuxOutputViewProvider implements ViewProvider {
	private static AuxOutputModel auxOutputModel;
	AuxOutputModel getOutputModel(){
		return auxOutputModel;
	}
	void setOutputModel(AuxOutputModel auxOutputModel){
		AbstractAuxOutputViewProvider.auxOutputModel = auxOutputModel;
	}
}
