package com.branonia;

/** The four body parts, in the order of BodyState's arrays and bits. */
public enum BodyPart {
	HEAD("head"),
	ARMS("arms"),
	TORSO("torso"),
	LEGS("legs");

	/** Name used in keys: part.branonia.<key>, key.branonia.<key>, quest ids <key>_N. */
	public final String key;

	BodyPart(String key) {
		this.key = key;
	}
}
