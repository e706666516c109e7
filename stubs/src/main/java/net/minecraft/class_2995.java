// Stand-in for Minecraft's ServerScoreboard (class_2995).
package net.minecraft;

public class class_2995 extends class_269 {}
