package com.tordafen.pkcs11.utils;

import com.tordafen.commons.utils.LPLogger;

/**
 * Classe utilitaire permettant d'attendre la fin d'une opération de manière simple.
 * <p/>
 * <p>
 * Utilisation :
 * <p/>
 * OperationWaiter waiter = new OperationWaiter();
 * <p/>
 * // Démarre l'opération
 * waiter.beginOperation();
 * <p/>
 * // Attente pour la fin de l'opération
 * waiter.waitFor(TIMEOUT);
 * <p/>
 * // Termine l'opération
 * waiter.endOperation();
 */
public class OperationWaiter {

    private static final LPLogger logger = LPLogger.getLogger(OperationWaiter.class);

    /**
     * Temps d'attente par défaut du sleep. En millisecondes
     */
    private static final long TIME_SLEEP_IN_MS = 500;

    /**
     * Indique si l'opération est en cours ou pas. Par défaut, on indique que l'opération n'est pas encore démarrée.
     */
    private volatile boolean operationInProgress = false;

    private long sleepTime;

    public OperationWaiter() {
        // Temps par défaut
        this(TIME_SLEEP_IN_MS);
    }

    /**
     * A sleepTime of zero or below means runtimeTimeOut never decreases, so waitFor only ends when
     * the operation ends.
     */
    public OperationWaiter(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * Permet de démarrer l'opération. A appeler avant le waitFor.
     */
    public void beginOperation() {
        setOperationInProgress(true);
    }

    /**
     * Permet de terminer l'opération.
     */
    public void endOperation() {
        setOperationInProgress(false);
    }

    /**
     * Retourne si l'opération est en cours.
     */
    public boolean isOperationInProgress() {
        return operationInProgress;
    }

    public void setOperationInProgress(boolean operationInProgress) {
        this.operationInProgress = operationInProgress;
    }

    /**
     * Attend la fin de l'opération pour autant que le temps ne soit pas écoulé. La routine s'arrête si l'opération
     * est terminée ou que le temps est écoulé.
     *
     * @param timeout Temps d'attente maximal en millisecondes
     * @return true si l'opération est toujours en cours, false sinon ou en cas d'interruption
     */
    public boolean waitFor(long timeout) {

        long runtimeTimeOut = timeout;

        // The remaining time drops by a whole sleepTime on each turn, so the wait can overrun
        // timeout by up to one sleep. For example, a timeout of 1200 with a sleep of 500 sleeps
        // three times, 1500 ms in all. A timeout of zero or below returns at once.
        while (operationInProgress && runtimeTimeOut > 0) {
            try {
                // The flag is volatile, so an endOperation() made on another thread is seen at the
                // next check of the loop.
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so callers can still see the interruption after it
                // has been caught.
                Thread.currentThread().interrupt();
                logger.error(e.getMessage(), e);
                return false;
            }
            runtimeTimeOut -= sleepTime;
        }

        // Returns true when the time ran out while the operation was still in progress.
        return operationInProgress;
    }

}
