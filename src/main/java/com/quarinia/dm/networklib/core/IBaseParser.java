/*
 * Converts a response body string into a typed result and may throw.
 */
package com.quarinia.dm.networklib.core;

public interface IBaseParser<T> {
    T parse(String content) throws Exception;
}
