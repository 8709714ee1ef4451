/*
 * Pings a device's IP address with the system ping command on a pool thread and reports the
 * outcome as a PING_RESULT event whose item is an Object array of the device and either "OK" or
 * "Timed Out". Each request schedules a two second timer task on a shared Timer before starting
 * ping. The first output line containing "Reply from" cancels that task and fires "OK"; if the
 * task runs first it fires "Timed Out" from the Timer thread.
 */
package com.welvevia.zeus.common.model.network.status;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.util.threads.ThreadPool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Pings a device's IP address in the background and reports the result
 * as a PING_RESULT event.
 */

public class PingDevice extends EventNotifier {
	private static final Logger logger = Logger.getLogger(PingDevice.class);

	public static final EventType PING_RESULT = new DefaultEventType();

    /**
     * ping only queues the work here and returns at once.
     */
    private ThreadPool threadPool = new ThreadPool(5);
    /**
     * One Timer serves the timeouts of all pings.
     */
    private Timer pingTimer = new Timer();

    public void ping(RemoteDevice pingDevice, Integer ipToPing) {
        threadPool.addRequest(new Ping(pingDevice, ipToPing));
    }

    private class Ping implements Runnable {

        private Integer ipToPing;
        private RemoteDevice pingDevice = null;

        public Ping(RemoteDevice pingDevice, Integer ipToPing) {
            this.pingDevice = pingDevice;
            this.ipToPing = ipToPing;
        }

        public void run() {

            try {
                PingTimerTask timerTask = new PingTimerTask(pingDevice);

                // Scheduled before the process starts, so the time spent launching ping counts
                // toward the two seconds.
                pingTimer.schedule(timerTask, 2000);  // 2 second timer

                String ipInConfig = "";

                // A source address is added only when the audio system is loaded and its
                // configured IP is non-empty.
                if(AudioSystem.isLoaded()) {
                    ipInConfig = AudioSystem.getAudioSystem().getIPOfPCOnHydra();
                }


                String cmd = "cmd.exe /c ping";

                if (ipInConfig.length()>0) {
                    cmd += " -S " + ipInConfig;
                }

                // The address is written as an unsigned decimal number; for example an int of -1
                // becomes 4294967295.
                cmd += " " + (ipToPing.intValue() & 0xFFFFFFFFL);

                logger.warn("exec " + cmd);
                Process proc = Runtime.getRuntime().exec(cmd);
                BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line;

                while((line = in.readLine()) != null) {
                    // Only a line containing "Reply from" counts as an answer; other output lines
                    // are skipped.
                    if( (line.trim().length() > 0) && (line.indexOf("Reply from") >= 0) ) {
                    	logger.warn("OK");
                        timerTask.cancel();

                        fireEventChanged(PING_RESULT, new Object[]{pingDevice, "OK"}, this);
                        pingDevice = null;

                        break;  //got the ping, get out
                    }
                }

                in.close();
                in = null;

            	// Reading stops at the first reply; this then waits for the ping process to exit.
            	proc.waitFor();

            } catch(Exception ex) {
            	logger.error("pinging " + ipToPing, ex);
            }

			return;
        }
    }

    private class PingTimerTask extends TimerTask {

        private RemoteDevice pingDevice;

        public PingTimerTask(RemoteDevice pingDevice) {
            this.pingDevice = pingDevice;
        }

        /**
         * Runs on the Timer thread two seconds after scheduling unless cancel was called first.
         */
        public void run() {
            logger.error("No answer from ping for " + pingDevice.getIPAddresses());

            fireEventChanged(PING_RESULT, new Object[] { pingDevice, "Timed Out" }, this);
            pingDevice = null;
        }
    }


    /**
     * Manual test that pings one fixed address; the empty loop keeps the program running so the
     * result can be logged.
     */
    public static final void main(String args[]) {

        BasicConfigurator.configure();

        RemoteDevice device = new RemoteDevice(NetworkUtils.convertIP("192.168.0.20"),
            NetworkUtils.convertIP("192.168.0.20"), "me");

        PingDevice pinging = new PingDevice();

		pinging.ping(device, device.getIPAddresses().getIPPort1());
        while(true) {

        }

    }

}
