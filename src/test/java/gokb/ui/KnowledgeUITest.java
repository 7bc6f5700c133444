/*
 * Tests KnowledgeUI against a table model filled from a small CSV file. It checks that every row
 * and cell shows up, that a rule on one field removes the matching rows while the rest stay in uid
 * order, that each removal is logged to a label, and that a rule value holding quotes still works.
 * JUnit builds a new instance for each test, so each test starts from fresh fields and a freshly
 * read file.
 */
package gokb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import gokb.Journal;
import gokb.JournalIO;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

public class KnowledgeUITest
{
	private JLabel						logger		= new JLabel();
	private KnowledgeUI					knowledgeUI	= new KnowledgeUI(this.logger);
	private MainApp.JournalTableModel	model		= new MainApp.JournalTableModel();
	
	@Before
	public void openData() throws Exception
	{
		// columns in another order than Journal's, a quoted title holding a comma, no "url" column
		File csv = File.createTempFile("journals", ".csv");
		// Removes the temporary file when the JVM exits.
		csv.deleteOnExit();
		Files.write(csv.toPath(), Arrays.asList("date,source,title", "2001,Elsevier,\"Nature, Physics\"",
				"2002,Wiley,\"Say \"\"Hi\"\"\"", "2003,Elsevier,Cell"));
		ArrayList<Journal> journals = JournalIO.readCSV(csv.getPath());
		this.knowledgeUI.setData(journals, this.model);
	}
	
	private String column(int col)
	{
		StringBuilder cells = new StringBuilder();
		for (int row = 0; row < this.model.getRowCount(); row++)
		{
			// Each cell is followed by ";", so three empty cells read ";;;".
			cells.append(this.model.getValueAt(row, col)).append(";");
		}
		return cells.toString();
	}
	
	@Test
	public void openDataFillsEveryRowAndCell()
	{
		assertEquals("Nature, Physics;Say \"Hi\";Cell;", this.column(1));
		assertEquals("Elsevier;Wiley;Elsevier;", this.column(2));
		assertEquals(";;;", this.column(3));
		assertEquals("2001;2002;2003;", this.column(4));
	}
	
	@Test
	public void appliedRulesRemoveMatchingRowsInUidOrderAndAreLogged()
	{
		// The assertions below expect the rows to carry consecutive uids starting here, so the
		// Wiley row is firstUid + 1.
		int firstUid = (Integer) this.model.getValueAt(0, 0);
		this.knowledgeUI.addRule("source", "Wiley");
		this.knowledgeUI.applyRules();
		assertEquals("Nature, Physics;Cell;", this.column(1));
		assertEquals(firstUid + ";" + (firstUid + 2) + ";", this.column(0));
		assertTrue(this.logger.getText(), this.logger.getText().contains("OBJECT RETRACTED value:" + (firstUid + 1) + ",Say"));
	}
	
	@Test
	public void ruleValueHoldingQuoteStillCompilesAndMatches()
	{
		this.knowledgeUI.addRule("title", "Say \"Hi\"");
		this.knowledgeUI.applyRules();
		assertEquals("Nature, Physics;Cell;", this.column(1));
	}
}
