// Stand-in for Minecraft's MobEntity (class_1308).
package net.minecraft;

public abstract class class_1308 extends class_1309 implements class_9817 {
    private class_1297 leashHolder;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public class_1297 method_60952() { return leashHolder; }
    /**
     * The sendPacket flag is ignored here, where Minecraft's would tell tracking clients about the
     * new leash.
     */
    public void method_5954(class_1297 holder, boolean sendPacket) { leashHolder = holder; }
}
