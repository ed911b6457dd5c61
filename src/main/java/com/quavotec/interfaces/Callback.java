/*
 * Generic single-method listener that receives one value of type T.
 */
package com.quavotec.interfaces;

public interface Callback<T> {

    void call(T t);

}
