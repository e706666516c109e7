// Stand-in for owo-lib's UIParsing: the registry of XML component factories and parsing helpers.
package io.wispforest.owo.ui.parsing;

import io.wispforest.owo.ui.core.Component;
import net.minecraft.class_2960;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class UIParsing {
    private static final Map<String, Function<Element, Component>> FACTORIES = new HashMap<>();

    private UIParsing() {}

    public static void registerFactory(class_2960 componentId, Function<Element, Component> factory) {
        String key = componentId.method_12836() + "." + componentId.method_12832();
        if (FACTORIES.containsKey(key)) throw new IllegalStateException("A component factory with name " + key + " is already registered");
        FACTORIES.put(key, factory);
    }

    /** The factory for an element named "namespace.path", or null. */
    public static Function<Element, Component> getFactory(String elementName) { return FACTORIES.get(elementName); }

    public static void expectAttributes(Element element, String... attributes) {
        var missing = Arrays.stream(attributes).filter(a -> !element.hasAttribute(a)).toList();
        // Throws IllegalArgumentException here, where owo-lib throws its own
        // UIModelParsingException.
        if (!missing.isEmpty()) throw new IllegalArgumentException("Element '" + element.getNodeName() + "' is missing attributes: " + missing);
    }

    public static class_2960 parseIdentifier(Node node) {
        String text = node.getTextContent().strip();
        int colon = text.indexOf(':');
        return colon < 0 ? class_2960.method_60656(text) : class_2960.method_60655(text.substring(0, colon), text.substring(colon + 1));
    }
}
