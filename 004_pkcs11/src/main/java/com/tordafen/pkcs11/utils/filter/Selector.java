package com.tordafen.pkcs11.utils.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Selector is the abstract base class of all PKCS11 object selectors. It encapsulates the logic of how to filter
 * the objects matching a given set of criteria and which is the behavior when multiple objects match
 * such criteria.
 */
public abstract class Selector<O, S> {

    /**
     * The filter used to filter the objects
     */
    private Filter<O> filter;

    /**
     * The behavior to adopt when multiple objects match the filter selection criteria
     */
    private FilterBehavior filterBehavior;

    /**
     * Creates a new generic selector
     *
     * @param filter The filter to select
     */
    protected Selector(Filter<O> filter) {
        this.filter = filter;
        this.filterBehavior = FilterBehavior.SELECT_NONE;
    }

    /**
     * Gets the filter behavior to used
     *
     * @return The filter behavior to used
     */
    public FilterBehavior getFilterBehavior() {
        return filterBehavior;
    }

    /**
     * Sets the filter behavior to use
     *
     * @param filterBehavior The Filter behavior
     */
    public void setFilterBehavior(FilterBehavior filterBehavior) {
        this.filterBehavior = filterBehavior;
    }

    /**
     * Never returns null. Zero matches throw onNoResult, and several matches are resolved by
     * filterBehavior. Matches keep the order of listAvailableObjects, which is what FIRST and LAST
     * refer to.
     */
    public O select(S source) throws SelectorException {

        // To return
        O acceptedObject;

        List<O> acceptedObjects = new ArrayList<>();

        Collection<O> objects = listAvailableObjects(source);

        for (O object : objects) {
            if (filter.accept(object)) {
                acceptedObjects.add(object);
            }
        }

        // If no match is detected, terminates the process by throwing the exception built by onNoResult()
        if (acceptedObjects.isEmpty()) {
            throw onNoResult(source);
        } else {

            // Initializes this object
            acceptedObject = null;

            // If multiple matches are detected, apply the filter behavior
            if (acceptedObjects.size() >= 2) {
                // A null behavior is treated as SELECT_NONE and stored back in the field.
                if (filterBehavior == null) {
                    filterBehavior = FilterBehavior.SELECT_NONE;
                }

                switch (filterBehavior) {
                    case SELECT_NONE:
                        // The exception is built by the subclass and thrown here, so
                        // onSelectNoneBehavior must return one rather than throw.
                        throw onSelectNoneBehavior(source);
                    case SELECT_FIRST:
                        acceptedObject = acceptedObjects.get(0);
                        break;
                    case SELECT_LAST:
                        acceptedObject = acceptedObjects.get(acceptedObjects.size() - 1);
                        break;
                    default:
                        // If we have another behavior unknown, we just select none of the object.
                        throw onSelectNoneBehavior(source);
                }

            } else {
                // Otherwise we have only one object, which is returned.
                acceptedObject = acceptedObjects.get(0);
            }
        }

        return acceptedObject;

    }

    /**
     * The order of the returned collection decides which object SELECT_FIRST and SELECT_LAST pick.
     */
    protected abstract Collection<O> listAvailableObjects(S source) throws SelectorException;

    /**
     * Invoked when no objects match the required criteria
     *
     * @param source The source containing the objects to filter
     * @return The exception to throw
     */
    protected abstract SelectorException onNoResult(S source);

    /**
     * Invoked when multiple objects match the required criteria and the filter's behavior
     * is set to FilterBehavior.SELECT_NONE
     *
     * @param source The source containing the objects to filter
     * @return The exception to throw
     */
    protected abstract SelectorException onSelectNoneBehavior(S source);

}
