// Stand-in for Fabric API's TransferVariant: an immutable resource; variants are equal when object and components are.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface TransferVariant<O> {
    boolean isBlank();

    O getObject();
}
