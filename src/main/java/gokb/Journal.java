/*
 * Holds one journal record as four text fields plus a blank field that is always empty, with a
 * per-instance uid from a static counter. The constructor turns absent map keys into empty
 * strings, so equals, hashCode and the date matching never meet a null field. Equality and hashing
 * cover the five text fields but not uid, so two records with the same text are equal even with
 * different uids.
 */
package gokb;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Journal
{
	private static int		maxUID	= 0;
	
	/**
	 * Pre-increment gives the first Journal uid 1, the second 2, and so on in construction order.
	 */
	public int				uid		= ++maxUID;
	public String		title;
	public String		source;
	public String		url;
	public String		date;
	public String		blank;
	
	public Journal(HashMap<String, String> props)
	{
		this.title = props.get("title");
		this.source = props.get("source");
		this.url = props.get("url");
		this.date = props.get("date");
		this.blank = "";
		
		if (this.title == null)
		{
			this.title = "";
		}
		if (this.source == null)
		{
			this.source = "";
		}
		if (this.url == null)
		{
			this.url = "";
		}
		if (this.date == null)
		{
			this.date = "";
		}
	}
	
	@Override
	public int hashCode()
	{
		// Hashing the concatenation keeps it consistent with equals, since equal fields give an
		// equal concatenation.
		return (this.title + this.source + this.url + this.date + this.blank).hashCode();
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (other instanceof Journal)
		{
			Journal o = (Journal) other;
			if (!o.title.equals(this.title))
			{
				return false;
			}
			if (!o.source.equals(this.source))
			{
				return false;
			}
			if (!o.url.equals(this.url))
			{
				return false;
			}
			if (!o.date.equals(this.date))
			{
				return false;
			}
			if (!o.blank.equals(this.blank))
			{
				return false;
			}
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Rewrites date as day-month-year, joined by hyphens, only when the whole date matches
	 * pattern; otherwise date is left unchanged. The three group indexes pick which captured
	 * groups fill each position, and an index beyond the pattern's group count throws
	 * IndexOutOfBoundsException.
	 */
	public void normalizeDate(String pattern, int dayGroup, int monthGroup, int yearGroup)
	{
		Matcher matcher = Pattern.compile(pattern).matcher(this.date);
		if (matcher.matches())
		{
			this.date = matcher.group(dayGroup) + "-" + matcher.group(monthGroup) + "-" + matcher.group(yearGroup);
		}
	}
	
	@Override
	public String toString()
	{
		// Fields come out in column order uid, title, source, url, date, blank, joined by commas
		// with no quoting.
		return String.format("%1$d,%2$s,%3$s,%4$s,%5$s,%6$s", this.uid, this.title, this.source, this.url, this.date,
				this.blank);
	}
}
