// Stand-in for owo-lib's ClientAccess: what a clientbound handler gets with the message.
package io.wispforest.owo.network;

import net.minecraft.class_310;

public class ClientAccess {
    public class_310 runtime() { return class_310.method_1551(); }
}
