// Stand-in for Minecraft's TextContent (class_7417).
package net.minecraft;

public interface class_7417 {
    /** Stand-in internal: the plain string this content shows. */
    String asString();
}
