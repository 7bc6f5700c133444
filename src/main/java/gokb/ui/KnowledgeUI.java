/*
 * Panel that holds the editable rule rows and reruns them over the loaded journals. addRule stacks
 * a new RuleUI row below the others; compileRules joins every row's DRL text into one package and
 * compiles it; applyRules runs that package through Main.applyRules and hands the surviving
 * journals, sorted back into uid order, to the after-table model. setData must have supplied a
 * model before applyRules has any effect.
 */
package gokb.ui;

import gokb.Journal;
import gokb.Main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;
import org.drools.runtime.StatefulKnowledgeSession;

@SuppressWarnings("serial")
public class KnowledgeUI extends JPanel
{
	private ArrayList<Journal>				journals	= new ArrayList<Journal>();
	private ArrayList<RuleUI>				rules		= new ArrayList<RuleUI>();
	private MainApp.JournalTableModel		model		= null;
	
	/**
	 * Shared constraints: every row goes in column 0 filling horizontally, and addRule changes
	 * only gridy.
	 */
	private GridBagConstraints	c			= new GridBagConstraints();
	private JLabel				logger;
	
	public KnowledgeUI(JLabel logger)
	{
		this.setLayout(new GridBagLayout());
		this.c.fill = GridBagConstraints.HORIZONTAL;
		this.c.gridx = 0;
		this.logger = logger;
	}
	
	public void addRule()
	{
		// The row index equals the count before adding, so the first rule sits at gridy 0, the
		// second at 1.
		this.c.gridy = this.rules.size();
		this.rules.add(new RuleUI(this));
		this.add(this.rules.get(this.rules.size() - 1), this.c);
		this.invalidate();
	}
	
	/**
	 * Used by the table's context menu: adds a row preset to retract journals whose column equals
	 * value.
	 */
	public void addRule(String column, String value)
	{
		this.addRule();
		RuleUI rule = this.rules.get(this.rules.size() - 1);
		rule.setRetract(column, value);
	}
	
	public void setData(ArrayList<Journal> journals, MainApp.JournalTableModel dataModel)
	{
		this.journals = journals;
		this.model = dataModel;
		
		this.applyRules();
	}
	
	private KnowledgeBase compileRules()
	{
		KnowledgeBuilder kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder();
		// The package must be gokb so the rules' Journal pattern resolves to gokb.Journal.
		StringBuilder builder = new StringBuilder("package gokb\n");
		for (RuleUI rule : this.rules)
		{
			builder.append(rule.toString());
		}
		kbuilder.add(ResourceFactory.newReaderResource(new StringReader(builder.toString())), ResourceType.DRL);
		// On compile errors the errors are printed and null returned, so applyRules leaves the
		// after table as it was.
		if (kbuilder.hasErrors())
		{
			System.err.println(kbuilder.getErrors().toString());
			return null;
		}
		KnowledgeBase kbase = KnowledgeBaseFactory.newKnowledgeBase();
		kbase.addKnowledgePackages(kbuilder.getKnowledgePackages());
		return kbase;
	}
	
	public void applyRules()
	{
		KnowledgeBase kbase = this.compileRules();
		// Before setData the model is null, so pressing Apply or adding rules only compiles.
		if ((kbase != null) && (this.model != null))
		{
			StatefulKnowledgeSession ksession = kbase.newStatefulKnowledgeSession();
			// Created before the rules fire so it records every event of this session.
			LoggerUI logUI = new LoggerUI(this.logger, ksession);
			
			ArrayList<Journal> journalsAfter = Main.applyRules(this.journals, ksession);
			
			logUI.finish();
			
			// Orders by uid ascending, restoring the construction order that getObjects does not
			// keep.
			Collections.sort(journalsAfter, new Comparator<Journal>()
			{
				@Override
				public int compare(Journal a, Journal b)
				{
					return (a.uid > b.uid) ? 1 : ((a.uid == b.uid) ? 0 : -1);
				}
			});
			this.model.setData(journalsAfter);
		}
	}
}
