package com.welvevia.system.network;

import com.welvevia.util.network.NetworkUtils;

import org.apache.commons.lang.builder.ToStringBuilder;

public class IPAddresses {

    /**
     * Zero stands for "no address" and replaces any null handed in, so the getters never return
     * null.
     */
    public static final Integer NO_PRIMARY = new Integer(0);
    private Integer ipPort1 = NO_PRIMARY;
    private Integer ipPort2 = NO_PRIMARY;
    private boolean port1OK = false;
    private boolean port2OK = false;

    private Integer primaryPort = NO_PRIMARY;

    public IPAddresses(){

    }

    /**
     * Class store the IP addresses as Integers.
     * @param ipPort1
     * @param ipPort2
     */
    public IPAddresses(Integer ipPort1, Integer ipPort2){
        ipPort1 = correctNullIP(ipPort1);
        ipPort2 = correctNullIP(ipPort2);

        this.ipPort1 = ipPort1;
        this.ipPort2 = ipPort2;
    }


    public boolean isIP1Primary(){
        // With no primary set, both ports equal zero when unset, so this also returns true for an
        // unset port.
        return primaryPort.equals(ipPort1);
    }

    public boolean isIP2Primary(){
        return primaryPort.equals(ipPort2);
    }

    public void setPort1(Integer ip){
        ip = correctNullIP(ip);// stops the null pointer
        ipPort1 = ip;
    }

    public void setPort2(Integer ip){
        ip = correctNullIP(ip);   // stops the null pointer
        ipPort2 = ip;
    }


    //Stops null pointer exception
    private Integer correctNullIP(Integer ip){
        // stops the null pointer
        if (ip == null){
            ip = NO_PRIMARY;
        }
        return ip;
    }

    public void setPrimaryPort(Integer ip){
        ip = correctNullIP(ip); // stops the null pointer
        primaryPort = ip;
    }

    /**
     * Updates the port status and the primary port from the new status,
     * keeping the stored ip addresses.
     *
     * @param newStatus IPAdresses with the current status
     */
    public void updateStatus(IPAddresses newStatus){
        // A null status is ignored; the stored ip addresses are never changed here.
        if (newStatus != null){
            setPortStatus(newStatus.isPort1OK(),newStatus.isPort2OK());
            setPrimaryPort(newStatus.getPrimary());
        }
    }


    /**
     *
     * @param port1Status boolean if the port is ok.
     * @param port2Status boolean if the port is ok.
     */
    public void setPortStatus(boolean port1Status,boolean port2Status){
        port1OK = port1Status;
        port2OK = port2Status;
    }

    public Integer getIPPort1(){
        return ipPort1;
    }

    public Integer getIPPort2(){
        return ipPort2;
    }

    public Integer getPrimary(){
        return primaryPort;
    }


    public String getIPPort1HostAddr(){
        return NetworkUtils.getHostAddress(ipPort1);
    }

    public String getIPPort2HostAddr(){
        return NetworkUtils.getHostAddress(ipPort2);
    }


    public String getPrimaryHostAddr(){
        return NetworkUtils.getHostAddress(primaryPort);
    }

    public boolean isPort1OK(){
        return port1OK;
    }

    public boolean isPort2OK(){
        return port2OK;
    }

    /**
     * Two entries match on both ports, or on port 1 alone when either side has no second port.
     * Passing a non IPAddresses object throws ClassCastException.
     */
    public boolean equals(Object o) {
        IPAddresses ipAddr = (IPAddresses)o;
        if (ipAddr.ipPort1.equals(ipPort1) && ipAddr.ipPort2.equals(ipPort2)) {
            return true;
        }
        // Because a missing port 2 matches any port 2, two objects can be equal yet have different
        // hash codes, since hashCode uses both ports.
        if (ipAddr.ipPort2.equals(NO_PRIMARY) || ipPort2.equals(NO_PRIMARY)) {
            if (ipAddr.ipPort1.equals(ipPort1)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public int hashCode() {
        int result = 17;
        result = 37 * result + ipPort1.hashCode();
        result = 37 * result + ipPort2.hashCode();
        return result;
    }

    public String toString(){
        return new ToStringBuilder(this).append("ipPort1",getIPPort1HostAddr())
                .append("ipPort2", getIPPort2HostAddr())
                .append("primary", primaryPort).toString();
    }
}
