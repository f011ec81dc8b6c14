// Stand-in for the game's MutableText: literal or translatable, with siblings and a style.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class class_5250 implements class_2561 {
    /**
     * Other specifiers such as %d stay as plain text here, while the game shows the untranslated
     * pattern for them.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> lang;

    private final String literal, key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }

    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : format(translate(key), args));
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /**
     * The plain string is printed here, while the game prints the content, siblings and style.
     */
    @Override public String toString() { return getString(); }

    private static String format(String pattern, Object[] args) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument becomes empty text here, while the game shows the whole
                // untranslated pattern.
                Object arg = i < args.length ? args[i] : "";
                value = arg instanceof class_2561 t ? t.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The key's text from every assets/NS/lang/en_us.json on the classpath, or the key itself. */
    private static synchronized String translate(String key) {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                for (URL url : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                    if (!url.getProtocol().equals("file")) continue;
                    try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                        for (Path ns : namespaces.toList()) {
                            Path file = ns.resolve("lang/en_us.json");
                            if (Files.exists(file)) lang.putAll(new Gson().<Map<String, String>>fromJson(
                                    Files.readString(file), new TypeToken<Map<String, String>>() { }.getType()));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("lang files", e);
            }
        }
        return lang.getOrDefault(key, key);
    }
}
