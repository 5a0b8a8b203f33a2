package com.velvevo.pb.app;

/**
 * PhraseException class.
 * Used in the Phrase Database module.
 */
public final class PhraseException extends Exception {
    /**
     * Class constructor.
     * @param descr A textual description of the error.
     */
    public PhraseException(String descr) {
        // Carries only a text message; no cause is chained.
        super(descr);
    }
}
