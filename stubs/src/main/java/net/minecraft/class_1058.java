// Stand-in for Minecraft's Sprite (class_1058): its atlas and contents id.
package net.minecraft;

public class class_1058 {
    private final class_2960 atlasId;
    private final class_7764 contents;

    public class_1058(class_2960 atlasId, class_7764 contents) { this.atlasId = atlasId; this.contents = contents; }

    public class_2960 method_45852() { return atlasId; }
    public class_7764 method_45851() { return contents; }
}
