/*
 * Thread that takes one named device through firmware download, image burn and header-field burn
 * on the shared panel, in that order. The panel's counter, locked on the panel, counts unfinished
 * workers, and the last worker to finish re-enables Start.
 */
package com.pelrinia;

public class ProgrammerWorker extends Thread {

    private  String name;
    final OtpBurnPanel parent;
            
    public ProgrammerWorker (OtpBurnPanel otpPanel, String str) {
        super();
        this.parent = otpPanel;
        name = str;
        synchronized (parent) {
            // Counted on construction, not on start, so a worker that is built but never started
            // keeps Start disabled.
            parent.counter++; //number of concurrent workers
        }
    }

    @Override
    public void run() {
        //the phases:
        parent.downloadFirmware(name);
        parent.burnImage(name);
        parent.burnHeaderFields(name);

        synchronized (parent) {
            parent.counter--;
            if (parent.counter == 0) {
                parent.view.getStartButton().setEnabled(true);  //re-enable the start button if no more worker!
            }
        }
        Thread.currentThread().interrupt();
    } //run     
}
