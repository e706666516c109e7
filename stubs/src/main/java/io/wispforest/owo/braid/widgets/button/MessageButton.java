// Stand-in for owo-lib braid's MessageButton.
package io.wispforest.owo.braid.widgets.button;

import io.wispforest.owo.braid.widgets.label.Label;

import net.minecraft.class_2561;

public class MessageButton extends Button {
    public final class_2561 message;

    public MessageButton(class_2561 message, Runnable onClick) {
        super(onClick, new Label(message));
        this.message = message;
    }
}
