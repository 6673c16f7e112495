package com.tordafen.pkcs11.ui;

/**
 * Runnable which refreshes the tree with a {@link CertFilterTreeRefresher}.
 */
public class CertFilterTreeRefresherRunnable implements Runnable {

    private CertFilterTreeRefresher refresher;

    /**
     * The constructor.
     *
     * @param refresher
     */
    public CertFilterTreeRefresherRunnable(CertFilterTreeRefresher refresher) {
        this.refresher = refresher;
    }

    /**
     * Run the tree refresher.
     */
    @Override
    public void run() {
        // This runs on whatever thread executes the runnable; the refresh changes the Swing tree
        // model.
        refresher.refresh();
    }

}
