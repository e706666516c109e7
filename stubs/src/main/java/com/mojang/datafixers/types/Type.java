// Stand-in for Mojang DataFixerUpper's Type (only passed as null to the block entity type builder).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
