package com.tordafen.pkcs11.utils.filter;

/*
 * Filtre correspondant à un OU logique entre deux filtre (A || B)
 */
public class OrFilter<O> implements Filter<O> {

    private Filter<O> left;
    private Filter<O> right;

    public OrFilter(Filter<O> left, Filter<O> right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean accept(O object) {
        // Short-circuits, so right is only evaluated when left rejects.
        return left.accept(object) || right.accept(object);
    }

}
