// Stand-in for a class inside the LLPay SDK (not served on Maven Central): only the field FindAdapter names.
package com.yintong.secure.d;

public class am {
	public static String t;
}
