/*
 * Runs a Drools rule pass over a list of journals, either headless from fixed CSV files or through
 * the Swing editor. loadKnowledgeBase builds the rule base, applyRules feeds the journals into a
 * stateful session and reads back whatever the rules left in working memory, and main picks the
 * mode and chains reading, rule loading, rule application and writing in that order. KnowledgeUI
 * also calls applyRules with its own compiled rules.
 */
package gokb;

import gokb.ui.MainApp;

import java.util.ArrayList;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.agent.KnowledgeAgent;
import org.drools.agent.KnowledgeAgentFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;
import org.drools.runtime.StatefulKnowledgeSession;

public class Main
{
	/**
	 * With fromFile true, compiles rules.drl located relative to Main's class and, after printing
	 * any errors, returns null; otherwise a knowledge agent builds the base from changeset.xml.
	 */
	public static KnowledgeBase loadKnowledgeBase(boolean fromFile)
	{
		if (fromFile)
		{
			KnowledgeBuilder kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder();
			kbuilder.add(ResourceFactory.newClassPathResource("rules.drl", Main.class), ResourceType.DRL);
			if (kbuilder.hasErrors())
			{
				System.err.println(kbuilder.getErrors().toString());
				return null;
			}
			KnowledgeBase kbase = KnowledgeBaseFactory.newKnowledgeBase();
			kbase.addKnowledgePackages(kbuilder.getKnowledgePackages());
			return kbase;
		}
		else
		{
			KnowledgeAgent kagent = KnowledgeAgentFactory.newKnowledgeAgent("GOKB Knowledge Agent");
			kagent.applyChangeSet(ResourceFactory.newClassPathResource("changeset.xml", Main.class));
			return kagent.getKnowledgeBase();
		}
	}
	
	/**
	 * Journals retracted by a rule are gone from working memory, so they drop out of the result:
	 * with 10 inserted and 3 retracted it prints Before: 10 and After: 7. The returned list is new
	 * and its order follows getObjects, not the input.
	 */
	public static ArrayList<Journal> applyRules(ArrayList<Journal> journals, StatefulKnowledgeSession ksession)
	{
		System.out.println("Before: " + journals.size());
		for (Journal journal : journals)
		{
			ksession.insert(journal);
		}
		
		ksession.fireAllRules();
		
		journals = new ArrayList<Journal>();
		for (Object journal : ksession.getObjects())
		{
			// Working memory may hold facts other than journals, so only Journal objects are kept.
			if (journal instanceof Journal)
			{
				journals.add((Journal) journal);
			}
		}
		
		System.out.println("After: " + journals.size());
		
		return journals;
	}
	
	private static boolean	showUI	= true;
	
	public static void main(String[] args)
	{
		// Only a first argument of exactly --batch runs headless; no arguments or any other first
		// argument opens the editor.
		showUI = (args.length == 0) || !args[0].equals("--batch");
		if (showUI)
		{
			new MainApp();
		}
		else
		{
			try
			{
				System.out.println("Reading data source...");
				ArrayList<Journal> journals = JournalIO.readCSV("testdata1.csv");
				
				System.out.println("Opening rule file...");
				// A null result here makes the next line throw, which the catch below reports with
				// a stack trace.
				KnowledgeBase kbase = Main.loadKnowledgeBase(true);
				
				System.out.println("Applying rules...");
				journals = applyRules(journals, kbase.newStatefulKnowledgeSession());
				
				System.out.println("Writing output...");
				JournalIO.writeCSV(journals, "output.csv");
				
				System.out.println("Done!");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
