package com.lanvevex.commons.util;

/**
 * One timing pair recorded by Util.tocBenchmark: milliseconds before and after a change.
 */
public class BenchmarkResult {
	public String title;
	public long before;
	public long after;
}
