/*
 * Orders map entries by key with String.compareTo, so "apic" comes before "page" and "Z" before
 * "a".
 */
package com.renveto.net;

import java.util.Comparator;
import java.util.Map;

/**
 * 参数按 key 排序（String.compareTo），用于生成 vsign
 */
public class KeyComparator implements Comparator<Map.Entry<String, String>> {

	@Override
	public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
		return lhs.getKey().compareTo(rhs.getKey());
	}
}
