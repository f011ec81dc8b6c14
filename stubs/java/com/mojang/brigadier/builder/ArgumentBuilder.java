// Stand-in for Brigadier's ArgumentBuilder (no registry serves Brigadier here).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /**
     * A child of a name already used replaces the old one here; Brigadier merges their children
     * and command.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        children.put(argument.name, argument);
        return (T) this;
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * The first usable, parsing child in added order wins; Brigadier prefers a literal matching
     * the word.
     */
    public ArgumentBuilder<S, ?> child(String word, S source, Map<String, Object> args) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S, ?> c : children.values()) {
            if (!c.requirement.test(source) || c.type == null && !word.equals(c.name)) {
                continue;
            }
            try {
                if (c.type != null) {
                    args.put(c.name, c.type.parse(word));
                }
                return c;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException("Unknown command or argument '" + word + "'");
    }
}
