package com.alroria.emulator;

/**
 * Stand-in for the game's emulator engine, a host program that is not part of this source: it
 * keeps only the package name that LoginActivity hands it.
 */
public class Emulator {
	public static String packageName;
}
