/*
 * Wraps a list of PKCS#11 objects, adding typed filtering through CastUtils and lookup by object
 * handle. Iteration, size and get go straight to the wrapped list.
 */
package com.tordafen.pkcs11.objects;

import com.tordafen.commons.utils.CastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Specific class for managing list of PKCS#11 objects ... artificial class for
 * having a type for list of objects ...
 *
 */
public class Objects implements Iterable<iaik.pkcs.pkcs11.objects.Object> {

    /**
     * The list constructor stores the caller's list as given, so changes made through either
     * reference are seen by both.
     */
    private List<iaik.pkcs.pkcs11.objects.Object> items;

    public Objects() {
        // Starts with an empty, modifiable ArrayList.
        this(new ArrayList<iaik.pkcs.pkcs11.objects.Object>());
    }

    public Objects(final List<iaik.pkcs.pkcs11.objects.Object> objects) {
        this.items = objects;
    }

    public <O extends iaik.pkcs.pkcs11.objects.Object> List<O> getObjectsFilter(final Class<O> objectClass) {
        return CastUtils.<O> dynamicCastToList(this.items, objectClass);
    }

    public <O extends iaik.pkcs.pkcs11.objects.Object> Set<O> getObjectsFilterUnique(final Class<O> objectClass) {
        return CastUtils.<O> dynamicCastToSet(this.items, objectClass);
    }

    @Override
    public Iterator<iaik.pkcs.pkcs11.objects.Object> iterator() {
        return this.items.iterator();
    }

    /**
     * Linear scan that returns the first object whose handle equals the argument, or null when
     * none match or the list is empty.
     */
    public iaik.pkcs.pkcs11.objects.Object getByHandle(final long handle) {
        iaik.pkcs.pkcs11.objects.Object object = null;
        for (iaik.pkcs.pkcs11.objects.Object testedObject : this.items) {
            if (testedObject.getObjectHandle() == handle) {
                object = testedObject;
                break;
            }
        }
        return object;
    }

    public int size() {
        return this.items.size();
    }

    /**
     * The index must lie between 0 and size()-1, as the List contract requires.
     */
    public iaik.pkcs.pkcs11.objects.Object get(final int i) {
        return this.items.get(i);
    }

}
