/*
 * Reflection helpers that create an instance of a generic type argument declared on an object's
 * superclass and load classes by name, returning null instead of throwing for the handled
 * failures.
 */
package com.yw.android.common.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtil {

    /**
     * Reads the i-th type argument of o's generic superclass and creates it with its no-arg
     * constructor. Example: for o of class A extends B<X, Y>, i = 1 returns a new Y. It returns
     * null if the superclass is not parameterized or instantiation fails.
     */
    public static <T> T getT(Object o, int i) {
        try {
            Type type = o.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[i]).newInstance();
            }
        } catch (java.lang.InstantiationException e) {
            LOG.e("[Object : " + o + "][i : " + i + "] getT (InstantiationException)" + e);
        } catch (IllegalAccessException e) {
            LOG.e("[Object : " + o + "][i : " + i + "] getT (IllegalAccessException)" + e);
        } catch (ClassCastException e) {
            LOG.e("[Object : " + o + "][i : " + i + "] getT (ClassCastException)" + e);
        }
        return null;
    }

    /**
     * Returns null and logs when the class cannot be found.
     */
    public static Class<?> forName(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LOG.e("[className : " + className + "] forName (ClassNotFoundException)" + e);
            return null;
        }
    }
}
