/*
 * Serves as the output-side view of Remote12MicLine4LineCard and holds no ports of its own.
 * Output-port queries, rack placement, removal, rack lookup and card number are all forwarded to
 * the parent. Because setRack goes to the parent, placing this view numbers the parent's inputs
 * and outputs together. Only the LINE signal type and the LIN short type are answered locally; the
 * name is the parent's.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.racks.Rack;

/**	This is a collection of ports that form a remote line 4 card output.
 */

public class RemoteLine4Output extends AudioCard implements DACCard, OutputCard, SplitCard, SmallRemoteBoxCard {
	/**
	 * Set once in the constructor; every forwarded call dereferences it.
	 */
	private Remote12MicLine4LineCard parentCard;

	public RemoteLine4Output(Remote12MicLine4LineCard parentCard) {
		super(CardID.Mic12Lin4);
		this.parentCard = parentCard;
	}

	public AudioCard getParentCard() {
		return parentCard;
	}
	
	
	public SignalType getSignalType() {
		return SignalType.LINE;	
	}

	public String getName() {
		return parentCard.getName();
	}

	public void removeFromRack() {
		parentCard.removeFromRack();
	}

	public Port[] getOutputPorts() {
		return parentCard.getOutputPorts();
	}

	public Port getOutputPort(int portNum) {
		return parentCard.getOutputPort(portNum);
	}

	public int getOutputPortCount() {
		return parentCard.getOutputPortCount();
	}
	
	public Rack getRack()
	{
		return parentCard.getRack();
	}

	
	public void setRack(Rack rack, int slot)
	{
		parentCard.setRack(rack, slot);
	}

	public int getCardNumber()
	{
		return parentCard.getCardNumber();
	}

	/** returns the type of the Card eg LIN
	     * @see Card#toString()
	     */
	   
	  public String toString()
	  {
	        return "LIN";
	  }

	  public String getInfo()
	  {
	        return "[MicLineInputCard: #" + parentCard.getCardNumber() +  " (" + parentCard.getInputPortCount() +
	                " in) in " + parentCard.getRack() + "]";
	  }
}
