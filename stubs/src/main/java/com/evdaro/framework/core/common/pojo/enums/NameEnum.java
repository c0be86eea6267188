/*
 * Stand-in for the maker's framework: an enum with a display name.
 */
package com.evdaro.framework.core.common.pojo.enums;

public interface NameEnum<E extends Enum<E>> {
    String getName();
}
