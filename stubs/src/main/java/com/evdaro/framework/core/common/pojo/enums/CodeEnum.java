/*
 * Stand-in for the maker's framework: an enum with a code.
 */
package com.evdaro.framework.core.common.pojo.enums;

public interface CodeEnum<E extends Enum<E>> {
    int getCode();
}
