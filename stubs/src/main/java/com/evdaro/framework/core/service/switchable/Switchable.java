/*
 * Stand-in for the maker's framework: called when the application goes online and offline.
 */
package com.evdaro.framework.core.service.switchable;

public interface Switchable {

    SwitchResult online();

    SwitchResult offline();
}
