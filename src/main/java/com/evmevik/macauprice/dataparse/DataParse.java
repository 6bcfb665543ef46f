/*
 * Splits a newline-separated, tab-delimited text into rows of fields, skipping the first line.
 */
package com.evmevik.macauprice.dataparse;

import java.util.ArrayList;
import java.util.List;

public class DataParse {

	public static List<String[]> parseString(String backString) {
		List<String[]> list = new ArrayList<String[]>();
		String[] spStr = backString.split("\n");
		if (spStr != null) {
			// Starts at 1, so the first line is dropped and input of a single line yields an empty
			// list.
			for (int i = 1; i < spStr.length; i++) {
				String[] str = spStr[i].split("\t");
				list.add(str);
			}
		}
		return list;
	}
}
