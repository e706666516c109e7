// Stand-in for owo-lib's OwoScreenHandler, injected into ScreenHandler (class_1703): each member goes to the
// handler's OwoScreenHandlerStandin.
package io.wispforest.owo.client.screens;

import io.wispforest.endec.Endec;
import net.minecraft.class_1657;
import net.minecraft.class_1703;

import java.util.function.Consumer;

public interface OwoScreenHandler {
    private OwoScreenHandlerStandin standin() { return ((class_1703) this).owo$standin; }

    default class_1657 player() { return standin().player(); }

    default <R extends Record> void sendMessage(R message) { standin().sendMessage(message); }

    default <R extends Record> void addServerboundMessage(Class<R> messageClass, Consumer<R> handler) { standin().addServerboundMessage(messageClass, handler); }

    default <R extends Record> void addServerboundMessage(Class<R> messageClass, Endec<R> endec, Consumer<R> handler) { standin().addServerboundMessage(messageClass, endec, handler); }

    default <R extends Record> void addClientboundMessage(Class<R> messageClass, Consumer<R> handler) { standin().addClientboundMessage(messageClass, handler); }

    default <R extends Record> void addClientboundMessage(Class<R> messageClass, Endec<R> endec, Consumer<R> handler) { standin().addClientboundMessage(messageClass, endec, handler); }

    default <T> SyncedProperty<T> createProperty(Class<T> clazz, Endec<T> endec, T initial) { return standin().createProperty(clazz, endec, initial); }
}
