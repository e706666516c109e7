// Stand-in for Cardinal Components API's ComponentProvider (a marker: providers are looked up by identity).
package org.ladysnake.cca.api.v3.component;

public interface ComponentProvider {}
