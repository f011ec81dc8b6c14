// The stand-in game: loads the mod's entrypoints, starts a server and this machine's client, and runs console commands.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class Game {
    /** Everything printed so far, in order. */
    public static final List<String> OUT = new ArrayList<>();

    public final MinecraftServer server;
    public final class_310 client = class_310.method_1551();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<class_5321<class_52>, class_52.class_53> loot = new LinkedHashMap<>();
    private final class_1007 playerRenderer = new class_1007();

    public static void print(String line) {
        OUT.add(line);
        System.out.println(line);
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) game.run(line);
        game.stop();
    }

    /** Starts the mod (main, then client entrypoints) and the server, as the game does. */
    public Game() throws Exception {
        JsonObject entrypoints;
        try (var in = Game.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement e : entrypoints.getAsJsonArray("main"))
            ((ModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitialize();
        for (JsonElement e : entrypoints.getAsJsonArray("client"))
            ((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();

        Path world = Files.createDirectories(Path.of(System.getProperty("standin.run", "run"), "world"));
        server = new MinecraftServer(world) { };
        // SERVER_STARTED fires straight after the mod loads, with no SERVER_STARTING and no world
        // loading before it as in the game.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        FabricItemGroupEntries ingredients = new FabricItemGroupEntries();
        // Only the ingredients tab's entries event fires, once at startup, and the items added are
        // printed; the game fires it for each tab as that tab's entries are built.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).invoker().modifyEntries(ingredients);
        print("Ingredients tab: " + ingredients.items);
        // Only these three vanilla tables pass through MODIFY, unlike the game, which fires it for
        // every loot table it loads.
        for (String table : List.of("chests/simple_dungeon", "chests/abandoned_mineshaft", "entities/zombie")) {
            class_5321<class_52> key = new class_5321<>(class_2960.method_60655("minecraft", table));
            loot.put(key, new class_52.class_53());
            LootTableEvents.MODIFY.invoker().modifyLootTable(key, loot.get(key), LootTableSource.VANILLA);
        }
        // The registry access is null here, unlike the game, which always passes one.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.field_25419);
        // Only the player renderer is offered, with a null entity type and a null context, where
        // the game fires this for every living entity renderer with both set.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(null, playerRenderer,
                new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> feature) {
                        playerRenderer.features.add((class_3887) feature);
                    }
                }, null);
        deliver();
    }

    /** At the end: this machine's client disconnects, then the server stops. */
    public void stop() {
        if (ServerPlayNetworking.local != null) disconnectClient();
        // Only SERVER_STOPPING fires here; the game also fires SERVER_STOPPED once the server has
        // shut down.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    /** Runs one console line, then hands on the payloads it caused. */
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split("\\s+");
        try {
            command(w, line);
        } catch (RuntimeException e) {
            print("error: " + e);
        }
        deliver();
    }

    private void command(String[] w, String line) {
        class_3222 p = w.length > 1 ? server.method_3760().method_14566(w[1]) : null;
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick();
            }
            case "key" -> {
                KeyBindingHelper.BINDINGS.stream().filter(k -> k.method_1431().equals(w[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key " + w[1])).press();
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            }
            case "screen" -> printScreen();
            case "click" -> {
                if (client.field_1755.children.get(Integer.parseInt(w[1])) instanceof class_4185 b) b.method_25306();
                else print("not a button");
            }
            case "text" -> client.field_1755.children.stream().filter(c -> c instanceof class_342).findFirst()
                    .map(c -> (class_342) c).orElseThrow().method_1852(line.substring(line.indexOf(' ') + 1));
            case "drop" -> client.field_1755.method_29638(Arrays.stream(w).skip(1).map(Path::of).toList());
            case "press" -> client.field_1755.method_25404(Integer.parseInt(w[1]), 0, 0);
            case "title" -> client.method_1507(new class_442());
            case "inventory" -> client.method_1507(new class_490(client.field_1724));
            case "hud" -> {
                class_332 context = new class_332(427, 240);
                HudRenderCallback.EVENT.invoker().onHudRender(context, null);
                context.drawn.forEach(Game::print);
            }
            case "render" -> render();
            case "loot" -> loot.get(new class_5321<class_52>(class_2960.method_60654(w[1]))).pools.forEach(pool -> print(pool.toString()));
            default -> {
                if (p == null) throw new IllegalArgumentException(w.length > 1 ? "no player " + w[1] : "unknown command " + w[0]);
                playerCommand(p, w, line);
            }
        }
    }

    private void playerCommand(class_3222 p, String[] w, String line) {
        String name = w[1];
        switch (w[0]) {
            case "leave" -> {
                ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(p), server);
                server.method_3760().players.remove(p);
                if (p == ServerPlayNetworking.local) disconnectClient();
                else clientPlayer(p).ifPresent(c -> client.field_1687.players.remove(c));
            }
            case "cmd" -> {
                class_2168 source = new class_2168(server, p, server.method_3760().method_14569(p.method_7334()) ? 4 : 0);
                try {
                    dispatcher.execute(line.split("\\s+", 3)[2], source);
                } catch (CommandSyntaxException e) {
                    source.method_9213(class_2561.method_43470(e.getMessage()));
                }
            }
            case "use" -> {
                if (w.length > 2) {
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(w[2]));
                    if (item == null) throw new IllegalArgumentException("no item " + w[2]);
                    p.method_31548().stacks.set(0, new class_1799(item));
                }
                class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(p, p.method_51469(), class_1268.field_5808);
                print(name + " used " + p.method_5998(class_1268.field_5808) + ": " + (result.method_5467() == class_1269.field_5811 ? "pass" : "success"));
            }
            case "book" -> {
                String text = line.split("\\s+", 4)[3].replace('|', '\n');
                class_1799 book = new class_1799(class_1802.field_8360);
                book.method_57379(class_9334.field_49606, new class_9302(new class_9262<>("Book", Optional.empty()), w[2], 0,
                        List.of(new class_9262<>(class_2561.method_43470(text), Optional.empty())), true));
                p.method_31548().stacks.set(0, book);
            }
            case "break" -> {
                class_2960 id = class_2960.method_60654(w[2]);
                class_2248 block = class_7923.field_41175.method_10223(id);
                // An unknown block id is registered on the spot so that any id can be broken,
                // which the game's registries, frozen after startup, would refuse.
                if (block == null) block = class_2378.method_10230(class_7923.field_41175, id, new class_2248());
                print(name + " broke " + id);
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(p.method_51469(), p, p.method_24515(), new class_2680(block), null);
            }
            case "kill" -> {
                class_1309 mob = w.length > 3 && w[3].equals("monster") ? new Monster(w[2]) : new Mob(w[2]);
                print(name + " killed " + w[2]);
                ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(mob, new class_1282(damageType("player_attack"), p));
            }
            case "hurt" -> {
                float amount = Float.parseFloat(w[2]);
                class_1282 source = new class_1282(w.length > 3 && w[3].equals("kill") ? class_8111.field_44869 : damageType("generic"), null);
                if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(p, source, amount)) {
                    print(name + " took no damage");
                } else if (p.method_6032() + p.method_6067() - amount > 0) {
                    p.method_6033(p.method_6032() - amount);
                    print(name + " took " + amount + ", health " + p.method_6032());
                } else {
                    print(name + " died");
                    ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(p, source);
                    p.method_6033(p.method_6063());
                }
            }
            case "eat" -> p.method_7344().foodLevel += Integer.parseInt(w[2]);
            case "walk" -> {
                p.x += Double.parseDouble(w[2]);
                p.z += Double.parseDouble(w[3]);
                clientPlayer(p).ifPresent(c -> { c.x = p.x; c.z = p.z; });
            }
            case "sleep" -> p.sleeping = w[2].equals("on");
            case "creative" -> p.method_31549().field_7477 = w[2].equals("on");
            case "look" -> {
                print(name + " inventory: " + p.method_31548().stacks.stream().filter(s -> !s.method_7960()).toList());
                print(name + " effects: " + p.effects.values());
                print(String.format("%s health %.1f, food %d, at %.1f %.1f %.1f", name, p.method_6032(),
                        p.method_7344().method_7586(), p.x, p.y, p.z));
            }
            default -> throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    /** The first to join while no client is connected is this machine's player. */
    private void join(String name, boolean op) {
        class_3222 p = new class_3222(server, name);
        if (op) server.method_3760().ops.add(name);
        server.method_3760().players.add(p);
        if (ServerPlayNetworking.local == null) {
            ServerPlayNetworking.local = p;
            client.field_1687 = new class_638();
            client.field_1724 = new class_746(name);
            for (class_3222 other : server.method_3760().players)
                client.field_1687.players.add(other == p ? client.field_1724 : new class_742(other.method_7334().getName()) { });
        } else if (client.field_1687 != null) {
            client.field_1687.players.add(new class_742(name) { });
        }
        print(name + " joined");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(p), null, server);
    }

    private void disconnectClient() {
        ServerPlayNetworking.local = null;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        client.method_1507(null);
        client.field_1724 = null;
        client.field_1687 = null;
    }

    /** A server tick, then a client tick, each followed by the payloads it sent. */
    private void tick() {
        // Server and client tick one after the other on this one thread, with queued payloads run
        // after each, where the game runs the server on its own thread.
        server.ticks++;
        // Each player ticks only its status effects; nothing else of the game's player tick runs.
        for (class_3222 p : List.copyOf(server.method_3760().players)) p.tickStatusEffects();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        deliver();
        if (client.field_1687 != null) client.field_1687.time++;
        if (client.field_1755 != null) client.field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        deliver();
    }

    private static void deliver() {
        while (!ServerPlayNetworking.PENDING.isEmpty()) ServerPlayNetworking.PENDING.poll().run();
    }

    private void printScreen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            print("no screen");
            return;
        }
        print("screen: " + screen.method_25440().getString());
        for (int i = 0; i < screen.children.size(); i++) {
            if (!(screen.children.get(i) instanceof class_339 widget)) continue;
            String text = widget instanceof class_342 field ? "[" + field.method_1882() + "]" : widget.method_25369().getString();
            print(i + ": " + text + (widget.field_22763 ? "" : " (inactive)"));
        }
        class_332 context = new class_332(screen.field_22789, screen.field_22790);
        screen.method_25394(context, 0, 0, 0);
        context.drawn.stream().filter(d -> d.startsWith("text")).forEach(Game::print);
    }

    private void render() {
        class_4597 buffers = layer -> new class_4588() {
            @Override public String toString() { return layer.toString(); }
        };
        // Each feature gets a fresh matrix stack, a fixed light value and zero for every angle and
        // delta, and its buffers only name their render layer, where the game passes the frame's
        // real values.
        for (class_3887<class_742, class_591<class_742>> feature : playerRenderer.features)
            feature.method_4199(new class_4587(), buffers, 0x800080, client.field_1724, 0, 0, 0, 0, 0, 0);
        client.field_1687.particles.forEach(Game::print);
        client.field_1687.particles.clear();
    }

    private Optional<class_742> clientPlayer(class_3222 p) {
        if (client.field_1687 == null) return Optional.empty();
        return client.field_1687.players.stream().filter(c -> c.method_5667().equals(p.method_5667())).findFirst();
    }

    private static class_5321<class_8110> damageType(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", path));
    }

    /** A payload with its id and fields: records by component, the mod's classes by public field. */
    public static String describe(Object o) {
        if (o instanceof class_8710 payload) return payload.method_56479().comp_2242() + " " + fields(o);
        return fields(o);
    }

    private static String fields(Object o) {
        try {
            if (o instanceof int[] a) return Arrays.toString(a);
            if (o instanceof long[] a) return Arrays.toString(a);
            if (o instanceof Object[] a) return Arrays.toString(a);
            StringJoiner out = new StringJoiner(", ", "{", "}");
            if (o instanceof Record r) {
                for (RecordComponent c : r.getClass().getRecordComponents())
                    out.add(c.getName() + "=" + fields(c.getAccessor().invoke(r)));
            } else if (o != null && o.getClass().getName().startsWith("com.branonia.")) {
                for (Field f : o.getClass().getFields())
                    if (!Modifier.isStatic(f.getModifiers())) out.add(f.getName() + "=" + fields(f.get(o)));
            } else {
                return String.valueOf(o);
            }
            return out.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Mob extends class_1309 {
        Mob(String name) { super(name, java.util.UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8))); }
    }

    private static final class Monster extends Mob implements class_1569 {
        Monster(String name) { super(name); }
    }
}
