// Stand-in for Minecraft's AbstractNbtList (class_2483).
package net.minecraft;

import java.util.AbstractList;

public abstract class class_2483<T extends class_2520> extends AbstractList<T> implements class_2520 {}
