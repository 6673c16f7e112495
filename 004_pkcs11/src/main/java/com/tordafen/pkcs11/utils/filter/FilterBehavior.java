package com.tordafen.pkcs11.utils.filter;

/**
 * Decides which match Selector returns when several objects pass the filter. A single match is
 * always returned whatever the behavior.
 */
public enum FilterBehavior {

    /**
     * Comportement par défaut indiquant qu'aucun objet ne doit être retourné si plus d'un résultat trouvé
     */
    SELECT_NONE,

    /**
     * Comportement indiquant qu'en cas de résultats multiples, le premier doit être retourné
     */
    SELECT_FIRST,

    /**
     * Comportement indiquant qu'en cas de résultats multiples, le dernier doit être retourné
     */
    SELECT_LAST

}
