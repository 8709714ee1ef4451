/*
 * Serves as the input-side view of Remote12MicLine4LineCard and owns no ports. Input-port queries,
 * rack placement, removal, rack lookup and card number all go to the parent. Its own answers are
 * the MIC_LINE signal type and the M/L short type, while the name comes from the parent. The
 * parent passes this view to each of the twelve input LocalPorts it creates, although the array
 * itself lives in the parent.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.racks.Rack;

/**	This is a collection of ports that form a remote mic/line 12 card.
 */

public class RemoteMicLine12InputCard extends AudioCard implements MicLineInterface, InputCard, SplitCard, SmallRemoteBoxCard {
	private Remote12MicLine4LineCard parentCard;

	public RemoteMicLine12InputCard(Remote12MicLine4LineCard parentCard) {
		super(CardID.Mic12Lin4);
		this.parentCard = parentCard;
	}

	
	public SignalType getSignalType() {
		return SignalType.MIC_LINE;	
	}
	
	public String getName() {
		return parentCard.getName();
	}

	public AudioCard getParentCard() {
		return parentCard;
	}

	public Port[] getInputPorts() {
		return parentCard.getInputPorts();
	}

	public Port getInputPort(int portNum) {
		return parentCard.getInputPort(portNum);
	}

	public int getInputPortCount() {
		return parentCard.getInputPortCount();
	}

	public void removeFromRack() {
		parentCard.removeFromRack();
	}

	public Rack getRack()
	{
		return parentCard.getRack();
	}

	
	/**
	 * Because this delegates to the parent, placing the input view also renumbers the parent's
	 * output ports.
	 */
	public void setRack(Rack rack, int slot)
	{
		parentCard.setRack(rack, slot);
	}

	public int getCardNumber()
	{
		return parentCard.getCardNumber();
	}

	/** returns the type of the Card eg M/L
	     * @see Card#toString()
	     */
	   
	  public String toString()
	  {
	        return "M/L";
	  }

	  public String getInfo()
	  {
	        return "[MicLineInputCard: #" + parentCard.getCardNumber() +  " (" + parentCard.getInputPortCount() +
	                " in) in " + parentCard.getRack() + "]";
	  }


}
