// Stand-in for Minecraft's Scoreboard (class_269).
package net.minecraft;

public class class_269 implements org.ladysnake.cca.api.v3.component.ComponentProvider {}
