/*
 * Models a crafting recipe as ordered lists of input and output RecipeNodes plus a priority, and
 * answers questions about it: structural equivalence, whether and how much it yields for a
 * constraint, its nutrient cost, and whether Fabric transfer storages can supply it. Storage work
 * runs through Transaction: canBeCrafted extracts inside a throwaway outer transaction, while
 * simulateCraft moves resources inside the caller's transaction. Builder assembles recipes,
 * Reference ties a recipe to a world position for lectern validation, and Tree expands a recipe
 * into every non-cyclic chain of recipes that can supply each of its inputs, with BuildContext's
 * stack of ancestor frames cutting cycles.
 */
package dev.bralabex.arcane_repo.library.recipe;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryTypePage;
import dev.bralabex.arcane_repo.library.LecternMarker;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.node.EmptyRecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Stack;
import java.util.function.Function;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3545;
import net.minecraft.class_5250;
import net.minecraft.class_5321;

public class LibraryRecipe {
    public static final LibraryRecipe DEFAULT;
    public static final StructEndec<LibraryRecipe> ENDEC;
    public static final int NUTRIENTS_PER_NUTRITION = 50;

    public final List<RecipeNode<?>> inputs;
    public final List<RecipeNode<?>> outputs;
    public final int priority;

    /**
     * The lists are wrapped as unmodifiable views rather than copied, so Builder.build hands in
     * fresh lists that no caller holds.
     */
    private LibraryRecipe(List<RecipeNode<?>> inputs, List<RecipeNode<?>> outputs, int priority) {
        this.inputs = Collections.unmodifiableList(inputs);
        this.outputs = Collections.unmodifiableList(outputs);
        this.priority = priority;
    }

    /**
     * 
     * @return Whether this recipe has neither inputs nor outputs
     */
    public boolean isEmpty() {
        return this.inputs.isEmpty() && this.outputs.isEmpty();
    }

    /**
     * Checks whether this would be interpreted as equivalent to another recipe, ignoring
     * priority
     * The comparison is structural and order-sensitive, using node equivalence rather than equals.
     * Priority is ignored, so two recipes that differ only in priority count as equivalent.
     */
    public boolean equivalent(LibraryRecipe other) {
        // Sizes are compared first so the index loops below can never run past the end of the
        // other recipe's lists.
        if (this.inputs.size() != other.inputs.size())
            return false;
        if (this.outputs.size() != other.outputs.size())
            return false;

        for (int i = 0; i < this.inputs.size(); i++) {
            if (!this.inputs.get(i).equivalent(other.inputs.get(i)))
                return false;
        }
        for (int i = 0; i < this.outputs.size(); i++) {
            if (!this.outputs.get(i).equivalent(other.outputs.get(i)))
                return false;
        }

        return true;
    }
    
    /**
     * Checks whether this recipe fulfills a given constraint
     */
    public <T> boolean provides(RecipeNode<T> constraint) {
        // Returns true as soon as any one output fulfills the constraint; a recipe with no outputs
        // always gives false.
        for (RecipeNode<?> output : this.outputs) {
            if (output.fulfills(constraint))
                return true;
        }
        return false;
    }
    
    /**
     * Checks how many outputs this recipe has that fulfill a given constraint
     */
    public <T> long providesHowMany(RecipeNode<T> constraint) {
        // Sums getAmount of every fulfilling output, e.g. two matching outputs of 3 and 5 give 8;
        // with no match the result is 0.
        long amount = 0;

        for (RecipeNode<?> output : this.outputs) {
            if (output.fulfills(constraint))
                amount += output.getAmount();
        }

        return amount;
    }

    /**
     * @return The nutrient cost of this recipe, growing logarithmically with its size
     */
    public int nutrientCost() {
        // Worked values: x of 0 or 1 gives log10(1) = 0, so cost 1; x = 10 gives 24.5 + 1 = 25.5,
        // rounded to 26; from x = 100 the min caps at 49, so the cost stays 50.
        final int x = Math.max(this.inputs.size(), this.outputs.size());

        return (int) Math.round(Math.min(24.5 * Math.log10(Math.max(x, 1.0)), 49.0) + 1.0);
    }

    //true if it can be crafted once with the provided inventories
    public boolean canBeCrafted(Function<RecipeNode, Storage> storageGetter) {
        // Stays true only if every input's amount is drained to zero; the first input left short
        // sets it false and ends the scan, and a recipe with no inputs counts as craftable.
        boolean b = true;
        // Extractions happen inside an outer transaction that is never committed, so closing it
        // rolls everything back. This makes the check a dry run, and earlier inputs stay extracted
        // while later inputs are checked, so shared resources are not counted twice.
        // The transaction is never committed, so every extraction below is rolled back when it
        // closes; this only tests availability.
        try (Transaction trans = Transaction.openOuter()) {
            for (RecipeNode input : inputs) {
                long amount = input.getAmount();

                for (Object view : storageGetter.apply(input)) {
                    // Views are walked in order, and the walk stops at the first view whose
                    // resource does not match or once the amount reaches zero, so only a leading
                    // run of matching views is drawn from.
                    if (amount > 0 && input.matches(((StorageView) view).getResource())) {
                        amount -= ((StorageView) view).extract(((StorageView) view).getResource(), amount, trans);
                    } else {
                        break;
                    }
                }
                if(amount > 0) {b = false; break;}
            }
        }
        return b;
    }

    //take the things from the input inventories, put them into the output inventories. Only to be done in a transaction.
    public void simulateCraft(Function<RecipeNode, Storage> inputStorageGetter, Function<VariantType, Storage> outputStorageGetter, long multiplier, Transaction transaction) {
        for (RecipeNode input : inputs) {
            // The requested amount scales with the multiplier, e.g. an input of amount 4 with
            // multiplier 3 asks its storage's views for 12.
            long amount = input.getAmount() * multiplier;

            for (Object view : inputStorageGetter.apply(input)) {
                if (amount > 0 && input.matches(((StorageView) view).getResource())) {
                    amount -= ((StorageView) view).extract(((StorageView) view).getResource(), amount, transaction);
                } else {
                    break;
                }
            }
        }
        for (RecipeNode<?> output : outputs) {
            // Each output goes to the storage picked by its variant type, at its amount times the
            // multiplier, all in the caller's transaction so aborting it undoes extractions and
            // insertions together.
            outputStorageGetter.apply(output.type().variantType()).insert(output.getResource(), output.getAmount() * multiplier, transaction);
        }
    }

    public class_2561 displayText() {
        // Produces "in1, in2 -> out1": entries on each side are joined with ", " and the sides are
        // separated by " -> "; an empty recipe renders as just " -> ".
        class_5250 text = class_2561.method_43473();
        
        for (int i = 0; i < this.inputs.size(); i++) {
            text = text.method_10852(this.inputs.get(i).displayText());
            if (i != this.inputs.size() - 1)
                text = text.method_27693(", ");
        }
        
        text = text.method_27693(" -> ");
        
        for (int i = 0; i < this.outputs.size(); i++) {
            text = text.method_10852(this.outputs.get(i).displayText());
            if (i != this.outputs.size() - 1)
                text = text.method_27693(", ");
        }
        
        return text;
    }

    /**
     * Performs strict equality checks
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LibraryRecipe recipe))
            return false;
        
        // Unlike equivalent, this compares elements with equals in order and includes priority, so
        // recipes differing only in priority are unequal.
        return this.inputs.equals(recipe.inputs)
            && this.outputs.equals(recipe.outputs)
            && this.priority == recipe.priority;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent.
        return Objects.hash(this.inputs, this.outputs, this.priority);
    }

    public Builder builder() {
        // The builder gets its own mutable copies, so editing it leaves this recipe untouched.
        final Builder builder = new Builder();
        builder.inputs.addAll(this.inputs);
        builder.outputs.addAll(this.outputs);
        builder.priority = this.priority;
        return builder;
    }

    static {
        // DEFAULT has no inputs or outputs, so isEmpty() is true for it.
        DEFAULT = new LibraryRecipe(List.of(), List.of(), 0);
        // Decoding calls the private constructor directly, so decoded recipes do not go through
        // Builder.build and keep any EmptyRecipeNode entries present in the data.
        ENDEC = StructEndecBuilder.of(
            EndecUtil.unmodifiable(RecipeNode.ENDEC.listOf()).fieldOf("inputs", recipe -> recipe.inputs),
            EndecUtil.unmodifiable(RecipeNode.ENDEC.listOf()).fieldOf("outputs", recipe -> recipe.outputs),
            Endec.INT.fieldOf("priority", recipe -> recipe.priority),
            LibraryRecipe::new
        );
    }

    public static class Builder {
        public final List<RecipeNode<?>> inputs;
        public final List<RecipeNode<?>> outputs;
        public int priority;

        public Builder() {
            this.inputs = new ArrayList<>();
            this.outputs = new ArrayList<>();
            this.priority = 0;
        }

        public LibraryRecipe build() {
            // Filtering works on copies, so the builder's own lists stay intact and it can be
            // built again.
            final List<RecipeNode<?>> inputs = new ArrayList<>(this.inputs);
            final List<RecipeNode<?>> outputs = new ArrayList<>(this.outputs);

            // EmptyRecipeNode placeholders are removed by identity so they never become real
            // inputs or outputs. An all-empty builder yields a recipe for which isEmpty() is true.
            // Placeholder entries are removed by identity, so only the shared EmptyRecipeNode
            // instance is dropped.
            inputs.removeIf(input -> input == EmptyRecipeNode.INSTANCE);
            outputs.removeIf(output -> output == EmptyRecipeNode.INSTANCE);

            return new LibraryRecipe(inputs, outputs, this.priority);
        }
    }

    public static record Reference(class_5321<class_1937> world, class_2338 pos, LibraryRecipe recipe)
        implements LecternMarker<LibraryCrafterTypePage> {

        public static final StructEndec<Reference> ENDEC = StructEndecBuilder.of(
            EndecUtil.WORLD.fieldOf("world", Reference::world),
            MinecraftEndecs.BLOCK_POS.fieldOf("pos", Reference::pos),
            LibraryRecipe.ENDEC.fieldOf("recipe", Reference::recipe),
            Reference::new
        );

        @Override
        public int getMaxRange(boolean linked) {
            // Returns 0 whether or not the marker is linked.
            return 0;
        }

        @Override
        public Optional<LibraryCrafterTypePage> validate(Library library, ArcaneLecternBlockEntity lectern, ItemVariant book,
            LibraryTypePage page) {

            // contains compares with equals, so the page must hold a recipe equal to this one
            // including priority; mere equivalence does not validate.
            if (
                page instanceof LibraryCrafterTypePage crafter
                && crafter.getRecipes(book).contains(this.recipe)
            ) return Optional.of(crafter);

            return Optional.empty();
        }

        // Alias of pos() for callers written against the single-world record.
        public class_2338 crafterPos() {
            return pos;
        }
    }

    public static class Tree {
        public static final StructEndec<Tree> ENDEC;

        public final LibraryRecipe recipe;
        public final List<List<Tree>> deps;

        /**
         * <p><b>deps</b> should be unmodifiable</p>
         */
        private Tree(LibraryRecipe recipe, List<List<Tree>> deps) {
            // Invariant: deps.get(i) holds the alternative subtrees that can supply
            // recipe.inputs.get(i); an empty list means no non-cyclic recipe provides that input.
            assert recipe.inputs.size() == deps.size();

            this.recipe = recipe;
            this.deps = deps;
        }
        
        public Iterable<class_3545<RecipeNode<?>, List<Tree>>> inputs() {
            return new Iterable<>() {
                @Override
                public Iterator<class_3545<RecipeNode<?>, List<Tree>>> iterator() {
                    return new Iterator<>() {
                        private final Tree self = Tree.this;
                        // The size is read once, when the iterator is created.
                        private final int size = this.self.deps.size();
                        private int i = 0;

                        @Override
                        public boolean hasNext() {
                            return this.i < this.size;
                        }

                        @Override
                        public class_3545<RecipeNode<?>, List<Tree>> next() {
                            class_3545<RecipeNode<?>, List<Tree>> pair = new class_3545<>(this.self.recipe.inputs.get(this.i), this.self.deps.get(this.i));
                            this.i++;
                            return pair;
                        }
                    };
                }
            };
        }

        private static Tree build(BuildContext ctx, LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
            final List<List<Tree>> deps = new ArrayList<>();

            // Push before recursing and pop afterwards, so the stack always holds exactly the
            // chain of ancestors of the recipe being expanded. getRecipesNonCyclic relies on this
            // to cut cycles.
            // guard against infinite recursion
            ctx.push(recipe, desiredOutputConstraint);

            for (var input : recipe.inputs) {
                final List<Tree> options = new ArrayList<>();

                // Each option is expanded with this input as its desired output, so none of its
                // descendants may consume something fulfilling this input.
                for (var option : ctx.getRecipesNonCyclic(input))
                    options.add(build(ctx, option, input));

                deps.add(Collections.unmodifiableList(options));
            }

            // pop recursion guard
            ctx.pop();

            return new Tree(recipe, Collections.unmodifiableList(deps));
        }

        public static Tree build(List<LibraryRecipe> allRecipes, LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
            return build(new BuildContext(allRecipes), recipe, desiredOutputConstraint);
        }

        public static Tree build(Library library, LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
            // distinct drops references whose recipes are equal, so a recipe registered at several
            // positions is considered once.
            return build(
                new BuildContext(
                    library.getRecipes().stream()
                    .map(ref -> ref.recipe())
                    .distinct()
                    .toList()
                ),
                recipe,
                desiredOutputConstraint
            );
        }

        static {
            // self stands for the Tree endec being defined, which lets deps hold lists of nested
            // trees to any depth.
            ENDEC = EndecUtil.recursiveStruct(self -> 
                StructEndecBuilder.of(
                    LibraryRecipe.ENDEC.fieldOf("recipe", tree -> tree.recipe),
                    EndecUtil.unmodifiable(EndecUtil.unmodifiable(self.listOf()).listOf()).fieldOf("deps", tree -> tree.deps),
                    Tree::new
                )
            );
        }

        private static class BuildContext {
            private final List<LibraryRecipe> allRecipes;
            /**
             * Holds one Frame per recipe currently being expanded, with the innermost on top.
             */
            private final Stack<Frame> stack;

            public BuildContext(List<LibraryRecipe> allRecipes) {
                this.allRecipes = allRecipes;
                this.stack = new Stack<>();
            }

            public void push(LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
                this.stack.push(new Frame(recipe, desiredOutputConstraint));
            }

            public void pop() {
                this.stack.pop();
            }

            public List<LibraryRecipe> getRecipesNonCyclic(RecipeNode<?> constraint) {
                final ArrayList<LibraryRecipe> recipes = new ArrayList<>();

                recipes:
                for (LibraryRecipe recipe : this.allRecipes) {
                    // skip recipes that consume what an enclosing recipe is meant to produce
                    for (Frame frame : this.stack) {
                        // For example, while a recipe is being expanded because it was wanted for
                        // X, every recipe with an input fulfilling X is skipped at any depth below
                        // it.
                        if (frame.disallows(recipe))
                            continue recipes;
                    }

                    // already have this one
                    for (LibraryRecipe recipe2 : recipes) {
                        // Equivalence ignores priority, so of several same-shaped recipes only the
                        // first in allRecipes order is kept.
                        if (recipe.equivalent(recipe2))
                            continue recipes;
                    }

                    // Only recipes that passed the cycle and duplicate filters reach this check.
                    if (recipe.provides(constraint)) {
                        recipes.add(recipe);
                    }
                }

                return recipes;
            }

            private static record Frame(LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
                /**
                 * A single input fulfilling this frame's desired output is enough to disallow the
                 * whole recipe.
                 */
                public boolean disallows(LibraryRecipe recipe) {
                    for (RecipeNode<?> input : recipe.inputs) {
                        if (input.fulfills(this.desiredOutputConstraint))
                            return true;
                    }

                    return false;
                }
            }
        }
    }
}
