// Stand-in for Minecraft's LootContextType (class_176).
package net.minecraft;

public class class_176 {}
