package com.tordafen.pkcs11.utils.filter;

/*
 * Filtre correspondant à un OU EXCLUSIF logique entre deux filtre (A ^ B)
 */
public class XorFilter<O> implements Filter<O> {

    private Filter<O> left;
    private Filter<O> right;

    public XorFilter(Filter<O> left, Filter<O> right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean accept(O object) {
        // Both filters are always evaluated, since exclusive OR needs both results.
        return left.accept(object) ^ right.accept(object);
    }

}
