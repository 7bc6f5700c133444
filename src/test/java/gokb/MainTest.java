/*
 * Tests the journal pipeline from three sides: date reordering on a single Journal, a batch run of
 * Main that writes output.csv, and rules built through Main.loadKnowledgeBase and applied to
 * testdata1.csv. Both rule tests expect the same surviving titles.
 */
package gokb;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class MainTest
{
	@Test
	public void normalizeDateReordersMatchingDatesOnly()
	{
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("date", "2012/03/25");
		Journal journal = new Journal(props);
		journal.normalizeDate("(\\d+)/(\\d+)/(\\d+)", 3, 2, 1);
		assertEquals("25-03-2012", journal.date);
		// The second call must leave the date unchanged, because "25-03-2012" no longer matches
		// the slash pattern.
		journal.normalizeDate("(\\d+)/(\\d+)/(\\d+)", 3, 2, 1);
		assertEquals("25-03-2012", journal.date);
	}
	
	private static String titles(ArrayList<Journal> journals)
	{
		ArrayList<String> titles = new ArrayList<String>();
		for (Journal journal : journals)
		{
			titles.add(journal.title);
		}
		// Sorting makes the comparison independent of record order.
		titles.sort(null);
		return titles.toString();
	}
	
	@Test
	public void batchWritesTheRecordsThatTheRulesKeep() throws Exception
	{
		File output = new File("output.csv");
		try
		{
			Main.main(new String[] { "--batch" });
			assertEquals("uid,title,source,url,date,blank", Files.readAllLines(output.toPath()).get(0));
			assertEquals("[Cell, Nature, Science]", titles(JournalIO.readCSV("output.csv")));
		}
		finally
		{
			// Runs even when an assertion fails, so no output.csv is left behind for later runs.
			output.delete();
		}
	}
	
	@Test
	public void agentBuildsTheSameRulesFromTheChangeSet() throws Exception
	{
		ArrayList<Journal> journals = JournalIO.readCSV("testdata1.csv");
		journals = Main.applyRules(journals, Main.loadKnowledgeBase(false).newStatefulKnowledgeSession());
		assertEquals("[Cell, Nature, Science]", titles(journals));
	}
}
