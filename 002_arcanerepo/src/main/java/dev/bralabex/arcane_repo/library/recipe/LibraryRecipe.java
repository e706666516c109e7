package dev.bralabex.arcane_repo.library.recipe;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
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
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3545;
import net.minecraft.class_5250;

public class LibraryRecipe {
    public static final LibraryRecipe DEFAULT = new LibraryRecipe(List.of(), List.of(), 0);
    public static final StructEndec<LibraryRecipe> ENDEC = StructEndecBuilder.of(
            EndecUtil.unmodifiable(RecipeNode.ENDEC.listOf()).fieldOf("inputs", recipe -> recipe.inputs),
            EndecUtil.unmodifiable(RecipeNode.ENDEC.listOf()).fieldOf("outputs", recipe -> recipe.outputs),
            Endec.INT.fieldOf("priority", recipe -> recipe.priority),
            LibraryRecipe::new
    );

    public static final int NUTRIENTS_PER_NUTRITION = 50;

    public final List<RecipeNode<?>> inputs;
    public final List<RecipeNode<?>> outputs;
    public final int priority;

    private LibraryRecipe(List<RecipeNode<?>> inputs, List<RecipeNode<?>> outputs, int priority) {
        // The lists are wrapped, not copied. Callers passing their own list must not mutate it
        // afterwards; build() passes fresh copies.
        this.inputs = Collections.unmodifiableList(inputs);
        this.outputs = Collections.unmodifiableList(outputs);
        this.priority = priority;
    }

    public boolean isEmpty() {
        return inputs.isEmpty() && outputs.isEmpty();
    }

    /**
     * The comparison is structural and order-sensitive, using node equivalence rather than equals.
     * Priority is ignored, so two recipes that differ only in priority count as equivalent.
     */
    public boolean equivalent(LibraryRecipe other) {
        if(inputs.size() != other.inputs.size()) return false;
        if(outputs.size() != other.outputs.size()) return false;

        for(int i = 0; i < inputs.size(); i++) {
            if(!inputs.get(i).equivalent(other.inputs.get(i))) return false;
        }

        for(int i = 0; i < outputs.size(); i++) {
            if(!outputs.get(i).equivalent(other.outputs.get(i))) return false;
        }

        return true;
    }

    public <T> boolean provides(RecipeNode<T> constraint) {
        for(RecipeNode<?> output : outputs) {
            if(output.fulfills(constraint)) return true;
        }

        return false;
    }
    
    /**
     * This sums the amounts of every output that fulfills the constraint, so a recipe listing the
     * same resource twice counts both entries.
     */
    public <T> long providesHowMany(RecipeNode<T> constraint) {
        long amount = 0;

        for(RecipeNode<?> output : outputs) {
            if(output.fulfills(constraint)) amount += output.getAmount();
        }
        
        return amount;
    }

    public int nutrientCost() {
        int x = Math.max(inputs.size(), outputs.size());
        // Cost grows with the log of the larger side and is capped. With 10 nodes, 24.5 * 1 + 1
        // rounds to 26; with 0 or 1 node, log10(1) is 0, so the cost is 1. Past about 100 nodes
        // the min clamps to 49, giving 50, which equals NUTRIENTS_PER_NUTRITION.
        return (int)Math.round(Math.min(24.5 * Math.log10(Math.max(x, 1)), NUTRIENTS_PER_NUTRITION - 1) + 1);
    }

    public boolean canBeCrafted(Function<RecipeNode, Storage> storageGetter) {
        // Extractions happen inside an outer transaction that is never committed, so closing it
        // rolls everything back. This makes the check a dry run, and earlier inputs stay extracted
        // while later inputs are checked, so shared resources are not counted twice.
        try(Transaction trans = Transaction.openOuter()) {
            for(RecipeNode<?> input : inputs) {
                long amount = input.getAmount();

                for(Object view : storageGetter.apply(input)) {
                    // The scan stops at the first view whose resource fails to match, as well as
                    // once the amount is met. Matching views therefore only count while they come
                    // before any non-matching one in iteration order.
                    if(amount > 0 && input.matches(((StorageView) view).getResource())) {
                        amount -= ((StorageView) view).extract(((StorageView) view).getResource(), amount, trans);
                    } else {
                        break;
                    }
                }

                // not enough items
                if(amount > 0) return false;
            }
        }

        return true;
    }

    public void simulateCraft(Function<RecipeNode, Storage> inputStorageGetter, Function<VariantType, Storage> outputStorageGetter, long multiplier, Transaction transaction) {
        for(RecipeNode<?> input : inputs) {
            // Unlike canBeCrafted, a shortfall here is not detected. Whatever cannot be extracted
            // is silently left unextracted, and outputs are inserted regardless.
            long amount = input.getAmount() * multiplier;

            for(Object view : inputStorageGetter.apply(input)) {
                if(amount > 0 && input.matches(((StorageView) view).getResource())) {
                    amount -= ((StorageView) view).extract(((StorageView) view).getResource(), amount, transaction);
                } else {
                    break;
                }
            }
        }

        for(RecipeNode<?> output : outputs) {
            // The insert result is ignored, so any output that does not fit is dropped within this
            // transaction.
            outputStorageGetter.apply(output.type().variantType()).insert(output.getResource(), output.getAmount() * multiplier, transaction);
        }
    }

    public class_2561 displayText() {
        class_5250 text = class_2561.method_43473();

        for(int i = 0; i < inputs.size(); i++) {
            text = text.method_10852(inputs.get(i).displayText());

            if(i != inputs.size() - 1) text = text.method_27693(", ");
        }

        text = text.method_27693(" -> ");

        for(int i = 0; i < outputs.size(); i++) {
            text = text.method_10852(outputs.get(i).displayText());

            if(i != outputs.size() - 1) text = text.method_27693(", ");
        }

        return text;
    }

    @Override
    public boolean equals(Object obj) {
        // Unlike equivalent, this uses node equals and also compares priority.
        return obj instanceof LibraryRecipe recipe && (inputs.equals(recipe.inputs) && outputs.equals(recipe.outputs) && priority == recipe.priority);
    }

    @Override
    public int hashCode() {
        return Objects.hash(inputs, outputs, priority);
    }

    /**
     * The builder starts as a mutable copy of this recipe; editing it never changes this recipe.
     */
    public Builder builder() {
        Builder builder = new Builder();
        builder.inputs.addAll(inputs);
        builder.outputs.addAll(outputs);
        builder.priority = priority;

        return builder;
    }

    public static class Builder {
        public final List<RecipeNode<?>> inputs = new ArrayList<>();
        public final List<RecipeNode<?>> outputs = new ArrayList<>();
        public int priority = 0;

        public LibraryRecipe build() {
            List<RecipeNode<?>> inputs = new ArrayList<>(this.inputs);
            List<RecipeNode<?>> outputs = new ArrayList<>(this.outputs);
            // EmptyRecipeNode placeholders are removed by identity so they never become real
            // inputs or outputs. An all-empty builder yields a recipe for which isEmpty() is true.
            inputs.removeIf(input -> input == EmptyRecipeNode.INSTANCE);
            outputs.removeIf(output -> output == EmptyRecipeNode.INSTANCE);
            return new LibraryRecipe(inputs, outputs, priority);
        }
    }

    /**
     * A Tree holds one list of alternative sub-trees per recipe input. Each alternative is a
     * recipe that can produce that input, expanded recursively.
     */
    public static class Tree {
        public static final StructEndec<Tree> ENDEC = EndecUtil.recursiveStruct(self -> StructEndecBuilder.of(
                    LibraryRecipe.ENDEC.fieldOf("recipe", t -> t.recipe),
                    EndecUtil.unmodifiable(EndecUtil.unmodifiable(self.listOf()).listOf()).fieldOf("deps", t -> t.deps),
                    Tree::new
        ));
        public final LibraryRecipe recipe;
        public final List<List<Tree>> deps;

        /**
         * <p><b>deps</b> should be unmodifiable</p>
         */
        private Tree(LibraryRecipe recipe, List<List<Tree>> deps) {
            // deps is indexed in parallel with recipe.inputs, one entry per input.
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
                        // The size is captured when iteration starts. next() does not check
                        // hasNext, so calling it past the end throws from List.get.
                        private final int size = self.deps.size();
                        private int i = 0;

                        @Override
                        public boolean hasNext() {
                            return i < size;
                        }

                        @Override
                        public class_3545<RecipeNode<?>, List<Tree>> next() {
                            class_3545<RecipeNode<?>, List<Tree>> pair = new class_3545<>(self.recipe.inputs.get(i), self.deps.get(i));
                            i += 1;

                            return pair;
                        }
                    };
                }
            };
        }

        private static Tree build(BuildContext ctx, LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
            List<List<Tree>> deps = new ArrayList<>();
            // Push before recursing and pop afterwards, so the stack always holds exactly the
            // chain of ancestors of the recipe being expanded. getRecipesNonCyclic relies on this
            // to cut cycles.
            ctx.push(recipe, desiredOutputConstraint);

            for(RecipeNode<?> input : recipe.inputs) {
                List<Tree> options = new ArrayList<>();

                // Each alternative recurses with the input as its desired output, so the recursion
                // terminates only because cyclic recipes are filtered out.
                for(LibraryRecipe option : ctx.getRecipesNonCyclic(input)) {
                    options.add(build(ctx, option, input));
                }

                deps.add(Collections.unmodifiableList(options));
            }

            ctx.pop();
            return new Tree(recipe, Collections.unmodifiableList(deps));
        }

        public static Tree build(List<LibraryRecipe> allRecipes, LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
            return build(new BuildContext(allRecipes), recipe, desiredOutputConstraint);
        }

        public static Tree build(Library library, LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
            // Several references can point at the same recipe; distinct() keeps each recipe only
            // once.
            return build(new BuildContext(library.getRecipes().stream().map(ref -> ref.recipe()).distinct().toList()), recipe, desiredOutputConstraint);
        }

        private static class BuildContext {
            private final List<LibraryRecipe> allRecipes;
            private final Stack<Frame> stack = new Stack<>();

            public BuildContext(List<LibraryRecipe> allRecipes) {
                this.allRecipes = allRecipes;
            }

            public void push(LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
                stack.push(new Frame(recipe, desiredOutputConstraint));
            }

            public void pop() {
                stack.pop();
            }

            public List<LibraryRecipe> getRecipesNonCyclic(RecipeNode<?> constraint) {
                List<LibraryRecipe> recipes = new ArrayList<>();

                for(LibraryRecipe recipe : allRecipes) {
                    // A candidate is kept only if it provides the constraint and no ancestor frame
                    // rejects it. An equivalent candidate that is already kept is skipped, so
                    // among equivalent recipes only the first in allRecipes order is kept.
                    if(recipe.provides(constraint) && !stack.stream().anyMatch(frame -> frame.disallows(recipe)) && !recipes.stream().anyMatch(recipe2 -> recipe.equivalent(recipe2))) {
                        recipes.add(recipe);
                    }
                }

                return recipes;
            }

            private static record Frame(LibraryRecipe recipe, RecipeNode<?> desiredOutputConstraint) {
                /**
                 * A recipe is disallowed when one of its inputs would itself need this frame's
                 * desired output. Using it would consume what the ancestor is trying to make.
                 */
                public boolean disallows(LibraryRecipe recipe) {
                    for(RecipeNode<?> input : recipe.inputs) {
                        if(input.fulfills(desiredOutputConstraint)) return true;
                    }

                    return false;
                }
            }
        }
    }

    public static record Reference(class_2338 crafterPos, LibraryRecipe recipe) implements LecternMarker<LibraryCrafterTypePage> {
        public static final StructEndec<Reference> ENDEC = StructEndecBuilder.of(
                    MinecraftEndecs.BLOCK_POS.fieldOf("crafterPos", Reference::crafterPos),
                    LibraryRecipe.ENDEC.fieldOf("recipe", Reference::recipe),
                    Reference::new
        );

        @Override
        public Optional<LecternMarker.Result<LibraryCrafterTypePage>> getAndValidateLectern(Library library) {
            // The range check runs before touching the world, so out-of-range references never
            // look up the block entity.
            if(!library.isWithinRange(this)) return Optional.empty();

            if(library.world().method_8321(crafterPos) instanceof ArcaneLecternBlockEntity lectern) {
                ItemVariant book = ItemVariant.of(lectern.getBook());

                if(ArcaneBook.getTypePage(book) instanceof LibraryCrafterTypePage crafter) {
                    if(library.id.equals(crafter.getLibraryId(book))) {
                        // The reference is valid only while the lectern's book still lists an
                        // equal recipe, including priority.
                        if(crafter.getRecipes(book).contains(recipe)) {
                            return Optional.of(new LecternMarker.Result<>(lectern, crafter));
                        }
                    }
                }
            }

            return Optional.empty();
        }
    }
}
