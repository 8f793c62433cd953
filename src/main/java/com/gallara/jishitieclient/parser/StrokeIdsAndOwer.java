package com.gallara.jishitieclient.parser;

/**
 * A stroke named in an update: its id, its owner and its bound, stored as given.
 */
public class StrokeIdsAndOwer {
	private String id;
	private String owner;
	private String bound;

	public StrokeIdsAndOwer(String id, String owner, String bound) {
		this.id = id;
		this.owner = owner;
		this.bound = bound;
	}

	public String getId() {
		return id;
	}

	public String getOwner() {
		return owner;
	}

	public String getBound() {
		return bound;
	}
}
