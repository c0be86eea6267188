/*
 * Stand-in for the maker's framework: the running application handed to each AppLifecycle.
 */
package com.evdaro.framework.core.domain;

public class ApplicationContainer {
}
