/*
 * Collects the text of each working memory event of one session and, on finish, shows it in a
 * label as HTML, one event per line.
 */
package gokb.ui;

import javax.swing.JLabel;

import org.drools.audit.WorkingMemoryLogger;
import org.drools.audit.event.LogEvent;
import org.drools.runtime.StatefulKnowledgeSession;

public class LoggerUI extends WorkingMemoryLogger
{
	private JLabel				label;
	private StringBuilder	log	= new StringBuilder();
	
	public LoggerUI(JLabel label, StatefulKnowledgeSession ksession)
	{
		super(ksession);
		this.label = label;
	}
	
	@Override
	public void logEventCreated(LogEvent ev)
	{
		this.log.append(ev.toString() + "\n");
	}
	
	public void finish()
	{
		// Newlines become <br/> because the label renders HTML; call this after fireAllRules, as
		// KnowledgeUI does, so the whole run shows.
		this.label.setText("<html>" + this.log.toString().replaceAll("\n", "<br/>"));
	}
}
