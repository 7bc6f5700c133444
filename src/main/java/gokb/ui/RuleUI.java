/*
 * One rule row: a field chooser, a match text field and an Apply button, which together become a
 * DRL rule retracting every journal whose chosen field equals the text. Apply refreshes the shown
 * DRL and makes the owning KnowledgeUI recompile and rerun all rows.
 */
package gokb.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class RuleUI extends JPanel implements ActionListener
{
	private static int		ruleUid		= 0;
	/**
	 * The static counter gives every row a distinct rule name, Rule 0, Rule 1 and so on.
	 */
	private int				uid			= ruleUid++;
	
	private JComboBox		field;
	private JTextField		match;
	private JLabel			source;
	
	private KnowledgeUI	knowledgeUI;
	
	public RuleUI(KnowledgeUI knowledgeUI)
	{
		this.knowledgeUI = knowledgeUI;
		
		this.add(new JLabel("when"));
		this.add(this.field = new JComboBox(MainApp.JournalTableModel.columns));
		this.add(new JLabel("equals"));
		this.add(this.match = new JTextField());
		this.match.setColumns(20);
		this.add(new JLabel("<html>then<br/>reject entry"));
		JButton apply = new JButton("Apply");
		this.add(apply);
		apply.addActionListener(this);
		
		// Shows the DRL text of the row's initial state.
		this.add(this.source = new JLabel(this.toString()));
	}
	
	public void setRetract(String column, String value)
	{
		this.field.setSelectedItem(column);
		this.match.setText(value);
	}
	
	/**
	 * Backslashes are doubled before quotes are escaped so the backslash added for a quote is not
	 * doubled again: a\"b becomes a\\\"b.
	 */
	@Override
	public String toString()
	{
		// escape the matched text so it stays a single DRL string literal
		return "rule \"Rule " + this.uid + "\"\nwhen\njournal : Journal( " + this.field.getItemAt(this.field.getSelectedIndex()) + " == \"" +
				this.match.getText().replace("\\", "\\\\").replace("\"", "\\\"") +
				"\" )\nthen\nretract(journal);\nend \n";
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		this.source.setText(this.toString());
		this.knowledgeUI.applyRules();
	}
}
