package com.tordafen.pkcs11.utils.filter;

/*
 * Filtre correspondant à la négation logique d'un filtre (!A)
 */
public class NotFilter<O> implements Filter<O> {

	private Filter<O> filter;

	public NotFilter(final Filter<O> filter) {
		this.filter = filter;
	}

	@Override
	public boolean accept(final O object) {
		// Accepts exactly the objects that the wrapped filter rejects, one by one.
		return !filter.accept(object);
	}

}
