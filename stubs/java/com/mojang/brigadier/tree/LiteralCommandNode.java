// Stand-in for Brigadier's LiteralCommandNode (no registry serves Brigadier here).
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> {
}
