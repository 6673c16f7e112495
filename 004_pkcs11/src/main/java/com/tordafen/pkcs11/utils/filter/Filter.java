package com.tordafen.pkcs11.utils.filter;

/*
 * Interface de filtre permettant de définir si un objet passe (accepte) la plage de critères ou non
 */
public interface Filter<O> {

    /**
     * Returns true when the object meets the criteria.
     */
    public boolean accept(O object);

}
