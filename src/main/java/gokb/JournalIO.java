/*
 * Reads journal records from a CSV file into Journal objects, keyed by the header row's column
 * names, and writes a list back under a fixed header. readCSV passes the header and each data line
 * through splitLine, then pairs column names with cells by position. writeCSV leaves the text of
 * each record's line to Journal.toString.
 */
package gokb;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class JournalIO
{
	public static ArrayList<Journal> readCSV(String path) throws IOException
	{
		ArrayList<Journal> journals = new ArrayList<Journal>();
		try (BufferedReader reader = new BufferedReader(new FileReader(path)))
		{
			ArrayList<String> columns = splitLine(reader.readLine());
			String line;
			while ((line = reader.readLine()) != null)
			{
				ArrayList<String> cells = splitLine(line);
				HashMap<String, String> props = new HashMap<String, String>();
				// Stops at the shorter of header and row, so extra cells are dropped and missing
				// ones leave their key out of the map; a repeated column name keeps its last cell.
				for (int i = 0; (i < columns.size()) && (i < cells.size()); i++)
				{
					props.put(columns.get(i), cells.get(i));
				}
				journals.add(new Journal(props));
			}
		}
		return journals;
	}
	
	// splits one CSV line at its commas; a cell in double quotes may hold commas, and "" stands for one quote
	private static ArrayList<String> splitLine(String line)
	{
		ArrayList<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++)
		{
			char ch = line.charAt(i);
			// Inside quotes, a doubled quote adds one literal quote and skips its partner; any
			// other quote only toggles quoting, so "Say ""Hi""" becomes Say "Hi".
			if ((ch == '"') && quoted && (i + 1 < line.length()) && (line.charAt(i + 1) == '"'))
			{
				cell.append(ch);
				i++;
			}
			else if (ch == '"')
			{
				quoted = !quoted;
			}
			else if ((ch == ',') && !quoted)
			{
				cells.add(cell.toString());
				cell.setLength(0);
			}
			else
			{
				cell.append(ch);
			}
		}
		// The last cell is always added, so "a," yields two cells and an empty line yields one
		// empty cell.
		cells.add(cell.toString());
		return cells;
	}
	
	public static void writeCSV(ArrayList<Journal> journals, String path) throws IOException
	{
		try (PrintWriter writer = new PrintWriter(new FileWriter(path)))
		{
			writer.println("uid,title,source,url,date,blank");
			for (Journal journal : journals)
			{
				writer.println(journal.toString());
			}
		}
	}
}
