package com.chance.v4.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Picks one of its items at random, each as likely as its weight; null when empty. */
public class WeightedRandomPicker<T> {
	private final List<T> items = new ArrayList<T>();
	private final List<Integer> weights = new ArrayList<Integer>();
	private final Random random = new Random();
	private int total;

	public void add(T item, int weight) {
		items.add(item);
		weights.add(weight);
		total += weight;
	}

	public T pick() {
		if (total <= 0) {
			return null;
		}
		int r = random.nextInt(total);
		for (int i = 0; i < items.size(); i++) {
			r -= weights.get(i);
			if (r < 0) {
				return items.get(i);
			}
		}
		return null;
	}
}
