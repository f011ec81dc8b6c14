// Stand-in for Fabric API's LootTableSource.
package net.fabricmc.fabric.api.loot.v2;

public enum LootTableSource {
    /**
     * Fabric also has a builtin MOD source and a REPLACED one.
     */
    VANILLA(true), DATA_PACK(false);

    private final boolean builtin;

    LootTableSource(boolean builtin) { this.builtin = builtin; }

    public boolean isBuiltin() { return builtin; }
}
