/*
 * Represents a remote I/O box as an audio rack, combining the rack's card handling with the box's
 * IP addresses, friendly name, box type, flavour, SDI box character and decoder-presence flags.
 * The box type and flavour set how many ports each card carries. That count drives the
 * first-port-number calculation, which is shared by the system, rack, input and output numbering.
 * Equality and hash code depend only on the IP addresses.
 */
package com.welvevia.system.network;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.racks.AbstractRack;
import com.welvevia.system.audio.common.racks.AudioRack;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RemoteIOBox extends AbstractRack
        implements AudioRack {
    public static final int OHIO_PORTS = 32;
    public static final int CUSTOM_PORTS = 8;
    public static final String CUSTOM = "Custom";

    private String ipFriendlyName = "";
    private IPAddresses ips = new IPAddresses();
    private String boxType = "";
    private String description = "";
    private NetworkBoxConfiguration.BoxFlavour boxFlavour = null;
    private BitSet decoderBitSet = new BitSet();
    private int numberOfDecoders = 0;
    private String character;
    /**
     * Zero until setBoxType runs, which makes every non-SDI card start at port 0.
     */
    private int maxPortsOnCard;


    public RemoteIOBox(Integer ipPort1, Integer ipPort2) {
        this();
        ips = new IPAddresses(ipPort1, ipPort2);
    }

    public RemoteIOBox() {
        super(0, 14);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getBoxType() {
        return boxType;
    }

    private void setMaxPortsOnCard(int numPorts) {
        maxPortsOnCard = numPorts;
    }

    public void setIPFriendlyName(String name) {
        ipFriendlyName = name;
    }

    public String getIPFriendlyName() {
        return ipFriendlyName;
    }

    /**
     * Changes the existing address object, which equals and hashCode read, so the box's hash
     * changes with it.
     */
    public void setIP(Integer ipPort1,
                      Integer ipPort2) {
        ips.setPort1(ipPort1);
        ips.setPort2(ipPort2);
    }

    public Integer getIPPort1() {
        return ips.getIPPort1();
    }

    public Integer getIPPort2() {
        return ips.getIPPort2();
    }

    public String getIPPort1HostAddr() {
        return ips.getIPPort1HostAddr();
    }

    public String getIPPort2HostAddr() {
        return ips.getIPPort2HostAddr();
    }

    public IPAddresses getIPAddresses() {
        return ips;
    }

    public boolean isCustom() {
        return boxType.equals(CUSTOM);
    }

    public boolean isSDI() {
        return (boxFlavour == NetworkBoxConfiguration.BoxFlavour.SDI);
    }

    public boolean isSDI8Input() {
        return (boxFlavour == NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT);
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
        // The flavour is read here, so setBoxFlavour must come first for an SDI box to get 8 ports
        // per card; a later flavour change does not update the count.
        if (isCustom() || isSDI() || isSDI8Input()) {
            setMaxPortsOnCard(CUSTOM_PORTS);
        } else {
            setMaxPortsOnCard(OHIO_PORTS);
        }
    }

    public void setBoxFlavour(NetworkBoxConfiguration.BoxFlavour flavour) {
        boxFlavour = flavour;
    }

    public NetworkBoxConfiguration.BoxFlavour getBoxFlavour() {
        return boxFlavour;
    }

    public String toString() {
        return new ToStringBuilder(this).
                append("ipFriendlyName", ipFriendlyName).
                append("cards", getCardCount()).
                append("ipAddresses", ips).
                append("boxType", boxType).
                append("boxFlavour", boxFlavour).
                append("maxDecoders", decoderBitSet.length()).
                toString();
    }

    public int getSystemFirstInputPortNumber(AudioCard card) {
        return getSystemFirstPortNumber(card);
    }

    public int getSystemFirstOutputPortNumber(AudioCard card) {
        return getSystemFirstPortNumber(card);
    }

    /**
     * Example: with 8 ports per card, SDI cards 0, 1 and 2 start at 0, 64 and 72; a standard box
     * with 32 per card puts card 3 at 96.
     */
    public int getSystemFirstPortNumber(AudioCard card) {
        int cardNum = card.getCardNumber();
        int portNumber;

        if (isSDI()) {
            // SDI boxes: card 0 starts at 0, later cards start after the first 64 ports
            portNumber = (cardNum < 1) ? 0 : 64 + ((cardNum - 1) * maxPortsOnCard);
        } else {
            portNumber = cardNum * maxPortsOnCard;
        }
        return portNumber;
    }

    /**
     * Get the first port number of this card on this particular rack.
     *
     * @param card The card we wish to work out the first port number for.
     * @return The first port number for this card.
     */
    public int getRackFirstPortNumber(AudioCard card) {
        return getSystemFirstPortNumber(card);
    }

    /**
     * Returns true if the other box has equivalent IPAddresses.
     *
     * @return true if the IP addresses match, even if the object references are not the same.
     */
    public boolean equals(Object o) {
        if (!(o instanceof RemoteIOBox)) {
            return false;
        }
        RemoteIOBox rb1 = (RemoteIOBox) o;
        return this.ips.equals(rb1.ips);
    }

    public int hashCode() {
        int result = 17;
        result = 37 * result + this.ips.hashCode();
        return result;
    }

    public int getMaxDecoders() {
        // Returns the count set by setMaxDecoders, independent of which presence flags are set.
        return numberOfDecoders;
    }

    public BitSet getDecodersPresent() {
        // Returns a copy, so callers cannot change the stored flags.
        return (BitSet) decoderBitSet.clone();
    }

    public boolean isDecoderPresent(int rowIndex) {
        return decoderBitSet.get(rowIndex);
    }

    public void setDecoderPresent(int rowIndex, boolean present) {
        decoderBitSet.set(rowIndex, present);
    }

    public void setMaxDecoders(int maxDecoders) {
        this.numberOfDecoders = maxDecoders;
    }

    public void setBoxCharacter(String character) {
        this.character = character;
    }

    public String getBoxCharacter() {
        return character;
    }
}
