// Stand-in for Fabric API's Transaction (transfer API v1).
package net.fabricmc.fabric.api.transfer.v1.transaction;

import org.jetbrains.annotations.Nullable;

public interface Transaction extends AutoCloseable, TransactionContext {
    static Transaction openOuter() {
        return TransactionImpl.open(true);
    }

    static Transaction openNested(@Nullable TransactionContext maybeParent) {
        return maybeParent == null ? openOuter() : maybeParent.openNested();
    }

    void commit();

    @Override
    void close();
}
