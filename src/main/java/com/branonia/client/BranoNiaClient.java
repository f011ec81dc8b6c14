/*
 * Client entry point that wires key bindings, network receivers, a disconnect reset, the player
 * overlay renderer, a main-menu button, the HUD and a per-tick handler. Receivers write the shared
 * statics: StatePayload fills STATES and mirrors the local player's mask and breakLimit into
 * LOCAL, StatusPayload replaces STATUS and clamps LOCAL levels, and ProgressPayload replaces
 * PROGRESS. Key presses edit LOCAL.mask and call sync, which sends LOCAL to the server, whose
 * reply comes back through the StatePayload receiver. The HUD reads STATUS and STATES each frame,
 * and the particles read STATES each tick.
 */
package com.branonia.client;

import com.branonia.ActionPayload;
import com.branonia.BodyPart;
import com.branonia.BodyState;
import com.branonia.OpenLorePayload;
import com.branonia.ProgressPayload;
import com.branonia.Quests;
import com.branonia.StatePayload;
import com.branonia.StatusPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1007;
import net.minecraft.class_1657;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_490;
import net.minecraft.class_5819;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public class BranoNiaClient implements ClientModInitializer {

	/** Estado local (Config/HUD); a máscara espelha o servidor. */
	public static final BodyState LOCAL = new BodyState();
	/** Estados replicados de todos os jogadores presentes. */
	public static final Map<UUID, BodyState> STATES = new HashMap<>();
	/** Estado de permissão/limites, autoritativo do servidor. */
	public static StatusPayload STATUS = null;
	/** Métricas de progressão do jogador local. */
	public static long[] PROGRESS = new long[Quests.Metric.values().length];

	private static final String CATEGORY = "key.categories.branonia";
	private static final class_304[] PART_KEYS = new class_304[4];
	private static class_304 allKey;
	private static class_304 breakKey;
	private static class_304 menuKey;

	@Override
	public void onInitializeClient() {
		// Runs before any binding or receiver, so LOCAL already holds the saved levels, colours
		// and styles when the first sync sends it.
		ClientConfig.load(LOCAL);

		int[] defaults = {
				GLFW.GLFW_KEY_Z,
				GLFW.GLFW_KEY_X,
				GLFW.GLFW_KEY_C,
				GLFW.GLFW_KEY_V
		};
		for (BodyPart p : BodyPart.values()) {
			PART_KEYS[p.ordinal()] = KeyBindingHelper.registerKeyBinding(
					new class_304("key.branonia." + p.key, class_3675.class_307.field_1668,
							defaults[p.ordinal()], CATEGORY));
		}
		allKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.branonia.all", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, CATEGORY));
		breakKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.branonia.breaklimit", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, CATEGORY));
		menuKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.branonia.menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, CATEGORY));

		// Estado replicado (os meus e os dos outros)
		ClientPlayNetworking.registerGlobalReceiver(StatePayload.ID, (payload, context) -> {
			BodyState st = payload.state();
			// A zero mask drops the entry, so STATES only keeps players with at least one active
			// part; renderHud and spawnParticles treat a missing entry as inactive.
			if (st.mask == 0) STATES.remove(payload.uuid());
			else STATES.put(payload.uuid(), st);

			class_310 mc = context.client();
			// Only the payload for the local client's own UUID is mirrored, and only once
			// field_1724 is non-null.
			if (mc.field_1724 != null && mc.field_1724.method_5667().equals(payload.uuid())) {
				// Espelha o autoritativo no Config (GUI), sem reenviar ao servidor.
				LOCAL.mask = st.mask;
				LOCAL.breakLimit = st.breakLimit;
			}
		});

		// Status de permissão/limites do servidor.
		ClientPlayNetworking.registerGlobalReceiver(StatusPayload.ID, (payload, context) -> {
			// The previous status is kept so that the lock mask can be compared after STATUS is
			// replaced.
			StatusPayload old = STATUS;
			STATUS = payload;
			// Não deixa os sliders locais passarem do tecto do servidor.
			for (int i = 0; i < 4; i++) {
				// Clamping only lowers: a level of 5 under a cap of 3 becomes 3, while a level of
				// 2 stays 2.
				LOCAL.level[i] = Math.min(LOCAL.level[i], payload.capOf(i));
			}
			// Se o bloqueio mudou, volta a anunciar o estado ao servidor.
			if (old == null || old.lockedMask() != payload.lockedMask()) sync();
		});

		// Livro do lore
		ClientPlayNetworking.registerGlobalReceiver(OpenLorePayload.ID,
				(payload, context) -> context.client().method_1507(new LoreBookScreen()));

		// Progressão do jogador local
		ClientPlayNetworking.registerGlobalReceiver(ProgressPayload.ID, (payload, context) -> {
			// Copies into an array sized to the metric count: a shorter payload leaves trailing
			// zeros and a longer one is cut off, so PROGRESS always has one slot per Metric.
			long[] m = new long[Quests.Metric.values().length];
			System.arraycopy(payload.metrics(), 0, m, 0,
					Math.min(m.length, payload.metrics().length));
			PROGRESS = m;
		});

		// Ao sair do servidor, limpa tudo o que era replicado.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			// Only replicated state is reset; the LOCAL levels, colours and styles stay as they
			// were loaded from config.
			STATES.clear();
			STATUS = null;
			PROGRESS = new long[Quests.Metric.values().length];
			LOCAL.mask = 0;
			LOCAL.breakLimit = false;
		});

		// Camada de overlay nos renderizadores de jogador.
		LivingEntityFeatureRendererRegistrationCallback
				.EVENT.register((type, renderer, helper, ctx) -> {
			if (renderer instanceof class_1007 pr) {
				helper.register(new OverlayFeatureRenderer(pr));
			}
		});

		// Botão "Skins" no menu principal (canto superior esquerdo).
		ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			// The button is added after each init of a class_442 screen, placed at 6,6 with a size
			// of 130×20.
			if (screen instanceof class_442) {
				Screens.getButtons(screen).add(class_4185.method_46430(
						class_2561.method_43471("title.branonia.skins"),
						b -> client.method_1507(new SkinScreen(screen)))
						.method_46434(6, 6, 130, 20).method_46431());
			}
		});

		// HUD geral (barras)
		HudRenderCallback.EVENT.register((ctx, tickCounter) -> renderHud(ctx));

		// Input + partículas, por tick
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			handleKeys(client);
			spawnParticles(client);
		});
	}

	private static void handleKeys(class_310 client) {
		// Menu: só abre com o corpo desperto e permissão; senão mostra o aviso.
		while (menuKey.method_1436()) {
			// Awakened is checked before authorized, so a player who is neither sees the
			// not-awakened message; having no status yet also counts as not awakened.
			if (STATUS == null || !STATUS.awakened()) {
				if (client.field_1724 != null) client.field_1724.method_7353(
						class_2561.method_43471("message.branonia.not_awakened"),
						true);
				continue;
			}
			if (!STATUS.authorized()) {
				if (client.field_1724 != null) client.field_1724.method_7353(
						class_2561.method_43471("message.branonia.no_permission"),
						true);
				continue;
			}
			client.method_1507(new ConfigScreen());
		}
		// toggle dereferences field_1724 without checks, so the part, all and break keys are
		// skipped when there is no player.
		if (client.field_1724 == null) return;

		for (int i = 0; i < 4; i++) {
			while (PART_KEYS[i].method_1436()) toggle(client, i);
		}
		while (allKey.method_1436()) toggle(client, -1);
		while (breakKey.method_1436()) {
			// Pede ao servidor a quebra do limite.
			if (ClientPlayNetworking.canSend(ActionPayload.ID)) {
				ClientPlayNetworking.send(new ActionPayload(1));
			}
		}
	}

	/** part=-1 → toggle de TODAS as partes. */
	private static void toggle(class_310 client, int part) {
		// Sem servidor não há autoridade: não ativa nada localmente.
		if (!ClientPlayNetworking.canSend(StatePayload.ID)) {
			client.field_1724.method_7353(class_2561.method_43471(
					"message.branonia.noserver"), true);
			return;
		}
		// For the all key, anything short of all four bits counts as turning on: mask 0b0101 with
		// part -1 gives true. For a single part its own bit decides: part 1 in 0b0101 is clear, so
		// this also gives true.
		boolean turningOn = part < 0 ? LOCAL.mask != 0xF : (LOCAL.mask & (1 << part)) == 0;
		StatusPayload st = STATUS; // último aviso do servidor (autoritativo)
		// The gates apply only when turning on and a status exists; switching off always goes
		// through, and with no status yet nothing is checked.
		if (turningOn && st != null) {
			if (!st.awakened()) {
				client.field_1724.method_7353(class_2561.method_43471(
						"message.branonia.not_awakened"), true);
				return;
			}
			if (!st.authorized()) {
				client.field_1724.method_7353(class_2561.method_43471(
						"message.branonia.no_permission"), true);
				return;
			}
			// The cooldown only blocks starting from all-off; adding a part while another is
			// already active passes.
			if (LOCAL.mask == 0 && st.cooldownTicks() > 0) {
				client.field_1724.method_7353(class_2561.method_43469(
						"message.branonia.cooldown", secs(st.cooldownTicks())), true);
				return;
			}
		}
		String key;
		if (part < 0) {
			// The all key sets every bit or clears every bit rather than flipping each one.
			LOCAL.mask = turningOn ? 0xF : 0;
			key = "all";
		} else {
			LOCAL.mask ^= 1 << part;
			key = BodyPart.values()[part].key;
		}
		// The new mask is sent before the chat feedback; whatever the server sends back through
		// StatePayload then overwrites LOCAL.mask.
		sync();
		client.field_1724.method_7353(class_2561.method_43469(
				turningOn ? "message.branonia.on" : "message.branonia.off",
				class_2561.method_43471("part.branonia." + key)), true);
	}

	/** Envia o estado local ao servidor, se houver ligação. */
	public static void sync() {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 != null && ClientPlayNetworking.canSend(StatePayload.ID)) {
			ClientPlayNetworking.send(new StatePayload(mc.field_1724.method_5667(), LOCAL.copy()));
		}
	}

	/** Tecto de nível da parte anunciado pelo servidor (5 sem status). */
	public static int levelCap(int part) {
		// With no status, every part is allowed the top level, 5.
		return STATUS == null ? 5 : STATUS.capOf(part);
	}

	/**
	 * Rounds up to whole seconds at 20 ticks each: 1 tick gives 1, 20 gives 1, 21 gives 2 and 0
	 * gives 0.
	 */
	private static int secs(int ticks) { return (ticks + 19) / 20; }

	private static void renderHud(class_332 ctx) {
		class_310 mc = class_310.method_1551();
		StatusPayload st = STATUS;
		// The whole HUD needs a status, a player, field_1842 false and authorization.
		if (st == null || mc.field_1724 == null || mc.field_1690.field_1842 || !st.authorized()) return;
		// Modo 2: só aparece com o inventário aberto.
		if (ClientConfig.hudMode == 2 && !(mc.field_1755 instanceof class_490)) return;
		BodyState me = STATES.get(mc.field_1724.method_5667());
		boolean on = me != null && me.mask != 0;
		boolean cooling = st.cooldownTicks() > 0;

		class_327 tr = mc.field_1772;
		int screenWidth = ctx.method_51421();
		int screenHeight = ctx.method_51443();
		// The bar is a third of the screen width kept within 64–120: a width of 300 gives 100, 150
		// gives 64 and 480 gives 120.
		int w = Math.min(120, Math.max(64, screenWidth / 3));
		int x = 8;
		int y = 8;

		// === HUD geral da energia e estado ===
		boolean showMain = on || cooling || st.usedTicks() > 0 || ClientConfig.hudMode == 1;
		if (showMain) {
			float frac; int color; class_2561 label;
			// Cooldown wins over energy, and a limitTicks of zero or below is drawn as a full,
			// unlimited bar.
			if (cooling) {
				frac = 0f; color = 0x888888;
				label = class_2561.method_43469("hud.branonia.cooldown", secs(st.cooldownTicks()));
			} else if (st.limitTicks() > 0) {
				// With limit 1200 and used 1000, left is 200 and frac is about 0.17, which is
				// below 0.2, so the bar is red and the label reads 10 s; left is floored at 0, so
				// overuse gives an empty bar.
				int left = Math.max(0, st.limitTicks() - st.usedTicks());
				frac = left / (float) st.limitTicks();
				color = frac < 0.2f ? 0xFF4040 : 0x40E0FF;
				label = class_2561.method_43469("hud.branonia.energy", secs(left));
			} else {
				frac = 1f; color = 0x40E0FF;
				label = class_2561.method_43471("hud.branonia.unlimited");
			}
			ctx.method_25294(x - 1, y - 1, x + w + 1, y + 5, 0xAA000000);
			ctx.method_25294(x, y, x + (int) (w * frac), y + 4, 0xFF000000 | color);
			int labelW = tr.method_27525(label);
			// The label backdrop is centred on the bar, padded 3 px on each side and clamped to 2
			// px inside the screen.
			int bgStart = x + (w - labelW) / 2 - 3;
			int bgEnd = x + (w + labelW) / 2 + 3;
			ctx.method_25294(Math.max(2, bgStart), y + 6, Math.min(screenWidth - 2, bgEnd), y + tr.field_2000 + 11, 0x99000000);
			ctx.method_27534(tr, label, x + w / 2, y + 8, 0xFFFFFF);
			y += 22;

			// Barra do limite de energia quebrado.
			if (st.breakLeftTicks() > 0) {
				// max(1, …) avoids dividing by zero when breakTotalTicks is 0.
				float bf = st.breakLeftTicks() / (float) Math.max(1, st.breakTotalTicks());
				ctx.method_25294(x - 1, y - 1, x + w + 1, y + 5, 0xAA000000);
				ctx.method_25294(x, y, x + (int) (w * bf), y + 4, 0xFFFF3030);
				ctx.method_27534(tr,
						class_2561.method_43469("hud.branonia.break", secs(st.breakLeftTicks())),
						x + w / 2, y + 8, 0xFF6060);
				y += 22;
			}
		}

		// === Estado do EMERGENCY WAKE UP === (HUD próprio, no centro-inferior)
		if (st.emergencyEnabled() && (ClientConfig.hudMode == 1 || on || cooling)) {
			class_2561 line = null;
			int col = 0xAAAAAA;
			// The cooldown text has priority; the ready line needs active parts or mode 1, so
			// while only the main cooldown is running nothing is drawn.
			if (st.emergencyCooldownTicks() > 0) {
				line = class_2561.method_43469("hud.branonia.emergency_cd", secs(st.emergencyCooldownTicks()));
			} else if (on || ClientConfig.hudMode == 1) {
				line = class_2561.method_43471("hud.branonia.emergency_ready");
				col = 0x80FF80;
			}
			if (line != null) {
				int tw = tr.method_27525(line);
				int cx = screenWidth / 2;
				// The line sits at least 34 px (or the font height plus 18) above the bottom, but
				// never higher than y = 8: with font height 9 and screen height 240, ly is 206.
				int ly = Math.max(8, screenHeight - Math.max(34, tr.field_2000 + 18));
				int bgStart = Math.max(4, cx - tw / 2 - 6);
				int bgEnd = Math.min(screenWidth - 4, cx + tw / 2 + 6);
				ctx.method_25294(bgStart, ly - 3, bgEnd, ly + tr.field_2000 + 3, 0x99000000);
				ctx.method_27534(tr, line, cx, ly, col);
			}
		}
	}

	// ======================================================================
	// PARTÍCULAS por parte ativa
	// ======================================================================
	private static void spawnParticles(class_310 client) {
		if (client.field_1687 == null || client.method_1493()) return;
		// Spawns on only one world tick in three.
		if (client.field_1687.method_8510() % 3 != 0) return; // ~6x/s
		class_5819 rnd = client.field_1687.method_8409();

		for (class_1657 p : client.field_1687.method_18456()) {
			BodyState s = STATES.get(p.method_5667());
			if (s == null || s.mask == 0) continue;

			for (BodyPart part : BodyPart.values()) {
				int i = part.ordinal();
				// Particles need the style bit with value 2 on that part; the other style bits are
				// ignored here.
				if (!s.active(part) || (s.style[i] & 2) == 0) continue;

				// Altura/espalhamento por parte (mesh aproximado).
				double baseY, radius;
				switch (part) {
					case HEAD  -> { baseY = 1.6; radius = 0.30; }
					case ARMS  -> { baseY = 1.1; radius = 0.55; }
					case TORSO -> { baseY = 1.0; radius = 0.35; }
					default    -> { baseY = 0.4; radius = 0.30; }
				}

				// The colour is unpacked as 0xRRGGBB into 0–1 floats, so 0xFF8000 gives 1.0, about
				// 0.50 and 0.0.
				float rf = ((s.color[i] >> 16) & 0xFF) / 255f;
				float gf = ((s.color[i] >> 8) & 0xFF) / 255f;
				float bf = (s.color[i] & 0xFF) / 255f;
				class_2390 dust = new class_2390(
						new Vector3f(rf, gf, bf), 1.0f);

				// The dust count is the part's level, doubled under breakLimit: level 3 gives 6
				// per pass.
				int count = s.breakLimit ? s.level[i] * 2 : s.level[i];
				for (int c = 0; c < count; c++) {
					double px = p.method_23317() + (rnd.method_43058() - 0.5) * 2 * radius;
					double py = p.method_23318() + baseY + (rnd.method_43058() - 0.5) * 0.4;
					double pz = p.method_23321() + (rnd.method_43058() - 0.5) * 2 * radius;
					client.field_1687.method_8406(dust, px, py, pz, 0, 0.02, 0);
				}

				// Nível 5 ou limite quebrado: faíscas.
				if ((s.level[i] >= 5 || s.breakLimit) && rnd.method_43048(3) == 0) {
					client.field_1687.method_8406(class_2398.field_29644,
							p.method_23317() + (rnd.method_43058() - 0.5) * 0.8,
							p.method_23318() + baseY,
							p.method_23321() + (rnd.method_43058() - 0.5) * 0.8,
							0, 0, 0);
				}

				// Limit Break: brasas a escapar do corpo.
				if (s.breakLimit && rnd.method_43048(2) == 0) {
					client.field_1687.method_8406(class_2398.field_11240,
							p.method_23317() + (rnd.method_43058() - 0.5) * 0.7,
							p.method_23318() + baseY,
							p.method_23321() + (rnd.method_43058() - 0.5) * 0.7,
							0, 0.03, 0);
				}
			}
		}
	}
}
