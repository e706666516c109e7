// Stand-in for Fabric API's transaction manager: one stack of open transactions (the host runs on one thread).
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

final class TransactionImpl implements Transaction {
    /**
     * One static stack serves all threads. Fabric keeps one transaction stack per thread, so here
     * an outer transaction open on one thread blocks opening another on any thread.
     */
    private static final List<TransactionImpl> STACK = new ArrayList<>();

    private final int depth;
    private boolean open = true;
    private boolean closing;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<OuterCloseCallback> outerCloseCallbacks = new ArrayList<>();

    private TransactionImpl(int depth) {
        this.depth = depth;
    }

    static Transaction open(boolean outer) {
        if (outer && !STACK.isEmpty()) throw new IllegalStateException("An outer transaction is already open");
        TransactionImpl transaction = new TransactionImpl(STACK.size());
        STACK.add(transaction);
        return transaction;
    }

    private void checkCurrent() {
        if (!open || closing || STACK.isEmpty() || STACK.getLast() != this)
            throw new IllegalStateException("Transaction operation on a transaction that is not the current open one");
    }

    @Override
    public Transaction openNested() {
        checkCurrent();
        return open(false);
    }

    @Override
    public int nestingDepth() {
        return depth;
    }

    @Override
    public Transaction getOpenTransaction(int nestingDepth) {
        if (nestingDepth < 0 || nestingDepth >= STACK.size()) throw new IndexOutOfBoundsException("No open transaction at depth " + nestingDepth);
        return STACK.get(nestingDepth);
    }

    @Override
    public void addCloseCallback(CloseCallback closeCallback) {
        if (!open) throw new IllegalStateException("Transaction is closed");
        closeCallbacks.add(closeCallback);
    }

    @Override
    public void addOuterCloseCallback(OuterCloseCallback outerCloseCallback) {
        if (!open) throw new IllegalStateException("Transaction is closed");
        STACK.getFirst().outerCloseCallbacks.add(outerCloseCallback);
    }

    @Override
    public void commit() {
        close(Result.COMMITTED);
    }

    @Override
    public void close() {
        if (open && !closing) close(Result.ABORTED);
    }

    private void close(Result result) {
        checkCurrent();
        closing = true;
        RuntimeException failure = null;
        // Close callbacks run in reverse order while this transaction is still on the stack.
        for (int i = closeCallbacks.size() - 1; i >= 0; i--) {
            try {
                closeCallbacks.get(i).onClose(this, result);
            } catch (RuntimeException e) {
                if (failure == null) failure = e; else failure.addSuppressed(e);
            }
        }
        open = false;
        STACK.removeLast();
        // Outer close callbacks run after the outermost transaction closed; they may open new transactions.
        if (depth == 0) {
            for (int i = 0; i < outerCloseCallbacks.size(); i++) {
                try {
                    outerCloseCallbacks.get(i).afterOuterClose(result);
                } catch (RuntimeException e) {
                    if (failure == null) failure = e; else failure.addSuppressed(e);
                }
            }
        }
        if (failure != null) throw failure;
    }
}
