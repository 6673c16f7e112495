package com.tordafen.pkcs11.utils.filter;

/*
 * Filtre correspondant à un ET logique entre deux filtre (A && B)
 */
public class AndFilter<O> implements Filter<O> {

    private Filter<O> left;
    private Filter<O> right;

    public AndFilter(Filter<O> left, Filter<O> right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean accept(O object) {
        // Short-circuits, so right is only evaluated when left accepts.
        return left.accept(object) && right.accept(object);
    }

}
