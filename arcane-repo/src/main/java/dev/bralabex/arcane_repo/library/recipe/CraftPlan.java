/*
 * Builds and runs a multi-step crafting plan. The static prepare walks a recipe tree and moves
 * inputs from library storage into a private RecipeStorage. It reuses excess that earlier subtrees
 * produced for the same node, pushes one merged Step per recipe onto a stack, and records
 * shortfalls as MissingResourceErrors. tick is then called repeatedly: each CraftingThread either
 * polls its lectern task or takes the top step and starts it on an idle crafter lectern, while two
 * nutrient counters are refilled by extracting the food item from library storage. estimateIO
 * replays the remaining steps on a cloned storage to preview the result, and ENDEC persists the
 * whole plan between ticks.
 */
package dev.bralabex.arcane_repo.library.recipe;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.CrafterOverseerErrorEvent;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.util.Box;
import dev.bralabex.arcane_repo.util.EndecUtil;
import dev.bralabex.arcane_repo.util.Status;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.CodecUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Stack;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3545;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public class CraftPlan {
    /**
     * Fields are listed in the same order as the private constructor's parameters, which
     * CraftPlan::new receives directly. Threads decode into an unmodifiable list, matching what
     * prepare builds.
     */
    public static final StructEndec<CraftPlan> ENDEC = StructEndecBuilder.of(
            CodecUtils.toEndec(ItemVariant.CODEC).fieldOf("food", c -> c.food),
            RecipeStorage.ENDEC.fieldOf("storage", c -> c.storage),
            RecipeNode.ENDEC.fieldOf("desiredOutput", c -> c.desiredOutput),
            EndecUtil.stack(Step.ENDEC).fieldOf("steps", c -> c.steps),
            EndecUtil.unmodifiable(CraftingThread.ENDEC.listOf()).fieldOf("threads", c -> c.threads),
            Endec.INT.fieldOf("activeNutrients", c -> c.activeNutrients),
            Endec.INT.fieldOf("passiveNutrients", c -> c.passiveNutrients),
            MissingResourceError.ENDEC.listOf().fieldOf("errors", c -> c.errors),
            CraftPlan::new
    );
    public final ItemVariant food;
    public final RecipeStorage storage;
    public final RecipeNode<?> desiredOutput;
    /**
     * The top of the stack is the next step to run. Because prepare pushes a recipe before
     * recursing into its dependencies, dependency steps sit above their consumers and are started
     * first.
     */
    private final Stack<Step> steps;
    private final List<CraftingThread> threads;
    private final List<MissingResourceError<?>> errors;
    /**
     * Budget charged per started step unit. A step starts only when its nutrientCost is strictly
     * below this value, and prepare starts it at 50.
     */
    private int activeNutrients;
    /**
     * Drained each tick by half the number of active threads, rounded up. If it is still zero or
     * less after a refill attempt, the plan fails.
     */
    private int passiveNutrients;

    private CraftPlan(ItemVariant food, RecipeStorage storage, RecipeNode<?> desiredOutput, Stack<Step> steps, List<CraftingThread> threads, int activeNutrients, int passiveNutrients, List<MissingResourceError<?>> errors) {
        this.food = food;
        this.storage = storage;
        this.desiredOutput = desiredOutput;
        this.steps = steps;
        this.threads = threads;
        this.activeNutrients = activeNutrients;
        this.passiveNutrients = passiveNutrients;
        this.errors = errors;
    }

    public List<MissingResourceError<?>> getErrors() {
        return this.errors;
    }

    /**
     * Requires the food variant to carry the class_9334.field_50075 component, no recorded
     * shortfalls, at least one pending step and at least one thread. prepare creates zero threads
     * when that component is absent.
     */
    public boolean canBeCrafted() {
        return this.food.getComponentMap().method_57832(class_9334.field_50075) && this.errors.isEmpty() && !this.steps.isEmpty() && !this.threads.isEmpty();
    }

    /**
     * Each call visits threads in list order, so an earlier idle thread claims the top step before
     * later ones. Returns SUCCESS once the stack is empty and no thread is busy, FAILURE on any
     * abort, and otherwise WORKING.
     */
    public Status tick(Library library, class_243 pos) {
        int activeThreads = 0;

        for (CraftingThread thread : this.threads) {
            if (thread.isActive()) {
                activeThreads++;
                // A finished task is collected into storage, and any other non-failure status
                // leaves it running. FAILURE, which includes a lectern that no longer validates,
                // aborts the whole plan.
                switch (thread.checkTask(library)) {
                    case SUCCESS -> thread.endTask(library, this.storage);
                    case FAILURE -> { return Status.FAILURE; }
                }
            }
            else if (!this.steps.isEmpty()) {
                Step step = this.steps.peek();

                // The comparison is strict: with 50 active nutrients, a step costing 50 waits and
                // this thread eats food instead. If the recipe's inputs are not in storage yet,
                // the thread just stays idle this tick.
                if (step.recipe().nutrientCost() < this.activeNutrients) {
                    if (step.recipe().canBeCrafted(this.storage::getForNode)) {
                        List<LibraryRecipe.Reference> refs = library.getRecipes(step.recipe());
                        // With no registered references the step cannot start, so the plan fails
                        // at once.
                        boolean fail = refs.isEmpty();

                        for (LibraryRecipe.Reference ref : refs) {
                            // Only lecterns holding a crafter-type book page in IDLE status are
                            // tried, and the first successful start claims one unit of the step
                            // and ends the search.
                            if (library.world().method_8321(ref.crafterPos()) instanceof ArcaneLecternBlockEntity lectern &&
                                    ArcaneBook.getTypePage(ItemVariant.of(lectern.getBook())) instanceof LibraryCrafterTypePage crafter &&
                                    crafter.getStatus(lectern) == Status.IDLE) {
                                Status status = thread.startTask(library, ref, step.parent(), this.storage);

                                if (status.isOkay()) {
                                    fail = false;
                                    this.consumeStep();

                                    break;
                                }
                                else {
                                    fail = true;
                                }
                            }
                        }

                        // fail ends true when refs was empty or when the last lectern tried failed
                        // to start. If every lectern was busy, fail stays false and the step waits
                        // for a later tick.
                        if (fail)
                            return Status.FAILURE;
                    }
                }
                else {
                    // Not enough nutrients for the next step, so eat one food item
                    try (Transaction trans = Transaction.openOuter()) {
                        long extracted = library.getStorage(VariantType.ITEM, () -> pos).get().extract(this.food, 1, trans);

                        if (extracted == 1) {
                            // One extracted item adds NUTRIENTS_PER_NUTRITION times the
                            // component's comp_2491 value to both counters. The extraction is
                            // committed only when exactly one item came out, so a missing food
                            // item changes nothing.
                            int nutrients = LibraryRecipe.NUTRIENTS_PER_NUTRITION * this.food.getComponentMap().method_57829(class_9334.field_50075).comp_2491();

                            this.activeNutrients += nutrients;
                            this.passiveNutrients += nutrients;

                            trans.commit();
                        }
                    }
                }
            }
        }

        // Example: 3 active threads cost ceilDiv(3, 2) = 2 passive nutrients this tick, while 0
        // active threads cost nothing.
        this.passiveNutrients -= Math.ceilDiv(activeThreads, 2);

        if (this.passiveNutrients <= 0) {
            try (Transaction trans = Transaction.openOuter()) {
                long extracted = library.getStorage(VariantType.ITEM, () -> pos).get().extract(this.food, 1, trans);

                if (extracted == 1) {
                    // The refill uses a fixed factor of 100 and raises only passiveNutrients; for
                    // example, a comp_2491 value of 4 adds 400.
                    this.passiveNutrients += 100 * this.food.getComponentMap().method_57829(class_9334.field_50075).comp_2491();

                    trans.commit();
                }
            }
        }

        // A value still at or below zero means no food could be extracted. An OUT_OF_NUTRIENTS
        // event is fired at the block position built from pos's coordinates before failing.
        if (this.passiveNutrients <= 0) {
            new CrafterOverseerErrorEvent(
                    class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350),
                    CrafterOverseerErrorEvent.Kind.OUT_OF_NUTRIENTS
            ).fire(library.eventManager);

            return Status.FAILURE;
        }

        return this.steps.isEmpty() && this.threads.stream().noneMatch(CraftingThread::isActive) ? Status.SUCCESS : Status.WORKING;
    }

    /**
     * After this, the next tick must extract food before any step can start, because a step needs
     * its cost to be below activeNutrients.
     */
    public void resetNutrients() {
        this.activeNutrients = 0;
        this.passiveNutrients = 0;
    }

    /**
     * Takes one unit of the top step. A multiplier of 3 is pushed back as 2, so the same step
     * stays on top, while a multiplier of 1 is removed. The cost is charged once per unit started.
     */
    private void consumeStep() {
        Step step = this.steps.pop();

        if (step.multiplier() > 1) {
            this.steps.push(step.decremented());
        }

        this.activeNutrients -= step.recipe().nutrientCost();
    }

    /**
     * Clears the tasks of threads whose lectern still validates. A thread whose lectern does not
     * validate keeps its task.
     */
    public void terminateThreads(Library library) {
        for (CraftingThread thread : this.threads) {
            thread.terminate(library);
        }
    }

    /**
     * Works on a clone of storage and a copy of steps, so the plan itself is not changed. Every
     * insertion and simulated craft goes through trans, which the caller controls.
     */
    public EstimatedIO estimateIO(Transaction trans) {
        List<MissingResourceError> missing = (List<MissingResourceError>) (List<?>) this.errors;
        ArrayList<Resource<?>> inputs = new ArrayList<>();
        ArrayList<Resource<?>> outputs = new ArrayList<>();
        RecipeStorage storage = this.storage.clone();
        Stack<Step> steps = new Stack<>();

        // addAll copies from bottom to top, so popping the copy yields the same order in which
        // tick would start steps.
        steps.addAll(this.steps);

        // Inputs
        for (Map.Entry<VariantType, CombinedStorage> entry : storage.getForEverything().entrySet()) {
            for (StorageView<?> view : (Iterable<StorageView<?>>) entry.getValue()) {
                if (view.getAmount() > 0) {
                    Resource.mergeIn(inputs, entry.getKey(), view.getResource(), view.getAmount());
                }
            }
        }

        // Fill in necessary resources
        for (MissingResourceError error : missing) {
            // Missing amounts are inserted as if supplied, so every step can be simulated to
            // completion.
            storage.getForNode(error.node).insert(error.node.getResource(), error.amount, trans);
        }

        // Craft it all!
        while (!steps.isEmpty()) {
            Step step = steps.pop();

            // Each popped step crafts its whole multiplier at once. Outputs go to the slot that
            // defaultedSupplier picks for the step's parent node, or for null when it has none.
            step.recipe.simulateCraft(
                    storage::getForNode,
                    storage.defaultedSupplier(step.parent.orElse(null)),
                    step.multiplier,
                    trans
            );
        }

        // Outputs
        for (Map.Entry<VariantType, CombinedStorage> entry : storage.getForEverything().entrySet()) {
            for (StorageView<?> view : (Iterable<StorageView<?>>) entry.getValue()) {
                if (view.getAmount() > 0) {
                    Resource.mergeIn(outputs, entry.getKey(), view.getResource(), view.getAmount());
                }
            }
        }

        List<Resource<?>> missingResources = missing
                .stream()
                .<Resource<?>>map(
                        error -> new Resource<>(
                                error.node.type().variantType(),
                                error.node.getResource(),
                                error.amount
                        )
                )
                .collect(Collectors.toList());

        Resource.mergeDedup(missingResources);

        return new EstimatedIO(inputs, outputs, missingResources);
    }

    /**
     * Thread count is the comp_2492 value of the class_9334.field_50075 component, rounded up, or
     * 0 without that component; for example, 1.2 gives 2 threads. Planning runs in a transaction
     * nested in the caller's, so moved resources persist only if the caller also commits. The plan
     * starts with 50 active and 0 passive nutrients.
     */
    public static CraftPlan prepare(Library library, ItemVariant food, LibraryRecipe.Tree tree, RecipeNode<?> desiredOutput, long multiplier, Transaction transaction, @Nullable Supplier<class_243> interactionPos) {
        class_4174 foodComp = food.getComponentMap().method_57829(class_9334.field_50075);
        int threadCount = foodComp == null ? 0 : (int) Math.ceil(foodComp.comp_2492());
        RecipeStorage storage = new RecipeStorage();
        Stack<Step> steps = new Stack<>();
        ArrayList<CraftingThread> threads = new ArrayList<>();
        ArrayList<MissingResourceError<?>> errors = new ArrayList<>();

        for (int i = 0; i < threadCount; i++) {
            threads.add(new CraftingThread());
        }

        try (Transaction trans = transaction.openNested()) {
            prepare(library, storage, steps, tree, multiplier, trans, interactionPos, null, 0, errors);

            trans.commit();
        }

        return new CraftPlan(food, storage, desiredOutput, steps, Collections.unmodifiableList(threads), 50, 0, Collections.unmodifiableList(errors));
    }

    /**
     * Merges the tree's recipe in as a step, then covers each input in order. It first moves the
     * input from library storage, then takes excess left for the same node by earlier subtrees,
     * and finally recurses into the first dependency tree. An unmet need with no dependency trees
     * becomes a MissingResourceError.
     */
    private static void prepare(Library library, RecipeStorage storage, Stack<Step> steps, LibraryRecipe.Tree tree, long multiplier, Transaction transaction, @Nullable Supplier<class_243> interactionPos, @Nullable RecipeNode<?> parent, long excess, List<MissingResourceError<?>> errors) {
        Step.mergeIn(steps, new Step(tree.recipe, multiplier, Optional.ofNullable(parent), excess));

        for (class_3545<RecipeNode<?>, List<LibraryRecipe.Tree>> pair : tree.inputs()) {
            RecipeNode input = pair.method_15442();
            List<LibraryRecipe.Tree> deps = pair.method_15441();
            VariantType<?> variantType = input.type().variantType();
            // The per-unit input amount scales by this step's multiplier: an input of 2 at
            // multiplier 3 needs 6.
            long needed = input.getAmount() * multiplier;

            try (Transaction trans = transaction.openNested()) {
                // Attempt to grab the relevant resource from the world
                needed -= StorageUtil.move(library.getStorage(variantType, interactionPos).get(), storage.getForNode(input), resource -> input.matches(resource), needed, trans);

                if (needed > 0) {
                    // Check to see if the relevant resource is a remainder from some subtree and consume it
                    needed -= Step.consumeExcess(steps, input, needed);

                    if (needed > 0) {
                        if (deps.isEmpty()) {
                            MissingResourceError.mergeIn(errors, new MissingResourceError<>(input, needed));
                        }
                        else {
                            // Only the first alternative tree is used; later alternatives are
                            // ignored.
                            LibraryRecipe.Tree dep = deps.getFirst();
                            long provided = dep.recipe.providesHowMany(input);
                            // Example: needing 5 from a recipe that provides 2 gives mul = 3. That
                            // produces 6, and an excess of 1 is recorded on the child step for
                            // later consumeExcess calls.
                            int mul = (int) Math.ceilDiv(needed, provided);

                            prepare(library, storage, steps, dep, mul, trans, interactionPos, input, (mul * provided) - needed, errors);
                        }
                    }
                }

                // Each input's nested transaction commits even when the input was only partly met,
                // so partial moves are kept.
                trans.commit();
            }
        }
    }

    /**
     * A recipe to run multiplier times. parent is the input node its output feeds, and excess is
     * output produced beyond what that parent asked for.
     */
    private record Step(LibraryRecipe recipe, long multiplier, Optional<RecipeNode<?>> parent, long excess) {
        public static final StructEndec<Step> ENDEC = StructEndecBuilder.of(
                LibraryRecipe.ENDEC.fieldOf("recipe", Step::recipe),
                Endec.LONG.fieldOf("multiplier", Step::multiplier),
                RecipeNode.ENDEC.optionalOf().fieldOf("parent", Step::parent),
                Endec.LONG.fieldOf("excess", Step::excess),
                Step::new
        );

        /**
         * Removes every equivalent step, meaning the same recipe and parent, and sums their
         * multipliers and excesses into one new step added at the end, the top of a Stack.
         * Example: an existing 2x step plus a new 3x step become a single 5x step on top.
         */
        public static void mergeIn(List<Step> steps, Step step) {
            Box<Long> additionalMultiplier = new Box<>(0L);
            Box<Long> additionalExcess = new Box<>(0L);

            steps.removeIf(
                    existing -> {
                        if (step.equivalent(existing)) {
                            additionalMultiplier.value += existing.multiplier;
                            additionalExcess.value += existing.excess;

                            return true;
                        }

                        return false;
                    }
            );

            steps.add(
                    new Step(
                            step.recipe,
                            step.multiplier + additionalMultiplier.value,
                            step.parent,
                            step.excess + additionalExcess.value
                    )
            );
        }

        /**
         * Scans from the bottom and takes excess from steps whose parent matches, ignoring amount,
         * until maxConsumable is reached. Example: excesses 1 and 4 with a maximum of 3 give up 1
         * and then 2, leaving 0 and 2, and the method returns 3.
         */
        public static long consumeExcess(List<Step> steps, RecipeNode<?> parent, long maxConsumable) {
            long totalConsumedExcess = 0;

            for (int i = 0; i < steps.size() && totalConsumedExcess < maxConsumable; i++) {
                Step step = steps.get(i);

                if (step.hasEquivalentParent(parent) && step.excess > 0) {
                    long consumedExcess = Math.min(step.excess, maxConsumable - totalConsumedExcess);

                    steps.set(i, step.withExcess(step.excess - consumedExcess));

                    totalConsumedExcess += consumedExcess;
                }
            }

            return totalConsumedExcess;
        }

        /**
         * Both steps must have a parent or both lack one. Parents are compared with their amounts
         * included, unlike in hasEquivalentParent.
         */
        public boolean equivalent(Step step) {
            if (this.parent.isPresent() != step.parent.isPresent())
                return false;

            if (!this.recipe.equivalent(step.recipe))
                return false;

            return this.parent.isPresent() ? this.parent.get().equivalent(step.parent().get()) : true;
        }

        public boolean hasEquivalentParent(RecipeNode<?> parent) {
            if (this.parent.isEmpty()) return false;

            // Amounts are zeroed on both sides so that only the node identity is compared.
            return this.parent.get().withAmount(0).equivalent(parent.withAmount(0));
        }

        public Step decremented() {
            return new Step(this.recipe, this.multiplier - 1, this.parent, this.excess);
        }

        public Step withExcess(long excess) {
            return new Step(this.recipe, this.multiplier, this.parent, excess);
        }
    }

    /**
     * Holds at most one task: the lectern reference it started and the parent node that its output
     * should be routed to.
     */
    private static class CraftingThread {
        public static final StructEndec<CraftingThread> ENDEC = StructEndecBuilder.of(
                Task.ENDEC.optionalOf().fieldOf("task", c -> c.task),
                CraftingThread::new
        );
        private Optional<Task> task = Optional.empty();

        private CraftingThread(Optional<Task> task) {
            this.task = task;
        }

        public CraftingThread() {}

        public boolean isActive() {
            return this.task.isPresent();
        }

        /**
         * Re-validates the lectern and re-checks IDLE at start time. The task is recorded only on
         * an okay status, so a failed start leaves the thread idle.
         */
        public Status startTask(Library library, LibraryRecipe.Reference ref, Optional<RecipeNode<?>> parent, RecipeStorage storage) {
            Status status = ref.getAndValidateLectern(library).map(pair -> {
                ArcaneLecternBlockEntity lectern = pair.lectern();
                LibraryCrafterTypePage crafter = pair.page();

                if (crafter.getStatus(lectern) == Status.IDLE) {
                    return crafter.startCrafting(lectern, ref.recipe(), storage::getForNode);
                }
                else {
                    return Status.FAILURE;
                }
            }).orElse(Status.FAILURE);

            if (status.isOkay()) {
                this.task = Optional.of(new Task(ref, parent));
            }

            return status;
        }

        /**
         * With no task or an invalid lectern this reports FAILURE; otherwise it returns the
         * crafter page's status unchanged.
         */
        public Status checkTask(Library library) {
            return this.task.flatMap(
                    task -> task.ref().getAndValidateLectern(library).map(
                            pair -> {
                                ArcaneLecternBlockEntity lectern = pair.lectern();
                                LibraryCrafterTypePage crafter = pair.page();

                                return crafter.getStatus(lectern);
                            }
                    )
            ).orElse(Status.FAILURE);
        }

        /**
         * Collects output only when the crafter's status isDone, routing it to the storage slot
         * for the task's parent, and then frees the thread. tick ignores the returned status.
         */
        public Status endTask(Library library, RecipeStorage storage) {
            Status status = this.task.flatMap(
                    task -> task.ref().getAndValidateLectern(library).map(pair -> {
                        ArcaneLecternBlockEntity lectern = pair.lectern();
                        LibraryCrafterTypePage crafter = pair.page();

                        if (crafter.getStatus(lectern).isDone()) {
                            crafter.endCrafting(lectern, storage.defaultedSupplier(task.parent().orElse(null)));

                            return Status.SUCCESS;
                        }
                        else {
                            return Status.FAILURE;
                        }
                    })
            ).orElse(Status.FAILURE);

            if (status.isOkay()) {
                this.task = Optional.empty();
            }

            return status;
        }

        public void terminate(Library library) {
            this.task.ifPresent(
                    task -> task.ref().getAndValidateLectern(library).ifPresent(
                            pair -> {
                                // Unpins the crafter page and clears the task only when the
                                // lectern still validates.
                                pair.page().setPinned(pair.lectern(), false);

                                this.task = Optional.empty();
                            }
                    )
            );
        }

        private record Task(LibraryRecipe.Reference ref, Optional<RecipeNode<?>> parent) {
            public static final StructEndec<Task> ENDEC = StructEndecBuilder.of(
                    LibraryRecipe.Reference.ENDEC.fieldOf("ref", Task::ref),
                    RecipeNode.ENDEC.optionalOf().fieldOf("parent", Task::parent),
                    Task::new
            );
        }
    }

    /**
     * A shortfall of amount units for a node, left after library storage, reusable excess and
     * dependency trees have all been tried.
     */
    public record MissingResourceError<T>(RecipeNode<T> node, long amount) {
        public static final StructEndec<MissingResourceError<?>> ENDEC = StructEndecBuilder.of(
                RecipeNode.ENDEC.fieldOf("node", MissingResourceError::node),
                Endec.LONG.fieldOf("amount", MissingResourceError::amount),
                MissingResourceError::new
        );

        /**
         * Matches by node while ignoring amount, so shortfalls of 3 and 4 for the same resource
         * merge into a single error of 7 that carries the new error's node.
         */
        public static void mergeIn(List<MissingResourceError<?>> errors, MissingResourceError<?> error) {
            Box<Long> additionalAmount = new Box<>(0L);

            errors.removeIf(existing -> {
                if (error.node.withAmount(0).equivalent(existing.node.withAmount(0))) {
                    additionalAmount.value += existing.amount;

                    return true;
                }

                return false;
            });

            errors.add(new MissingResourceError<>(error.node, error.amount + additionalAmount.value));
        }
    }

    /**
     * The result of estimateIO: resources gathered beforehand, storage contents after the
     * simulated crafting, and the shortfalls that were assumed to be supplied.
     */
    public record EstimatedIO(List<Resource<?>> inputs, List<Resource<?>> outputs, List<Resource<?>> missing) {
        public static final StructEndec<EstimatedIO> ENDEC = StructEndecBuilder.of(
                Resource.ENDEC.listOf().fieldOf("inputs", EstimatedIO::inputs),
                Resource.ENDEC.listOf().fieldOf("outputs", EstimatedIO::outputs),
                Resource.ENDEC.listOf().fieldOf("missing", EstimatedIO::missing),
                EstimatedIO::new
        );
    }
}
