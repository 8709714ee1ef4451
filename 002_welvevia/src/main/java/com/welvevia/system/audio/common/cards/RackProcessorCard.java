/*
 * A processor card that declares no ports. It passes CardID.ProcCard to AbstractCard and supplies
 * only its display name, type string and an info line with card number and rack.
 */
package com.welvevia.system.audio.common.cards;

public class RackProcessorCard extends AbstractCard {

    public RackProcessorCard() {
        super(CardID.ProcCard);
    }
    
    public String getName() {
        return "[Rack Processor " + getCardId().getPartName() + "]";
    }

    /** returns the type of the Card
     * @see Card#toString()
     */
    public String toString() {
        return "Rack Processor";
    }

    public String getInfo(){
		return "[RackProcessorCard: #" + super.getCardNumber() +  " in " + super.getRack() + "]";
	}

}
