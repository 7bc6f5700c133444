package gokb;

import static org.junit.Assert.assertEquals;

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
		journal.normalizeDate("(\\d+)/(\\d+)/(\\d+)", 3, 2, 1);
		assertEquals("25-03-2012", journal.date);
	}
}
