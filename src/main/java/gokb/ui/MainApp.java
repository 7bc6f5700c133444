/*
 * Builds the editor window: a menu to load a CSV and add rules, and tabs showing the data before
 * and after the rules, the rule rows and the rule execution log. Loading a file puts the raw
 * journals in the before model and passes them with the after model to KnowledgeUI, which reruns
 * the rules whenever data or rules change. Right-clicking a cell of the after table adds a rule
 * that retracts journals with that same value and reruns the rules at once.
 */
package gokb.ui;

import gokb.Journal;
import gokb.JournalIO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.AbstractTableModel;

public class MainApp
{
	private JFrame				window;
	
	/**
	 * Read-only table model over a journal list; columns is shared with RuleUI's field chooser,
	 * which writes the chosen name straight into the rule constraint, so each column name has to
	 * equal a Journal field name.
	 */
	static class JournalTableModel extends AbstractTableModel
	{
		private ArrayList<Journal>	journals	= new ArrayList<Journal>();
		public static String[]	columns	= new String[]
										{ "uid", "title", "source", "url", "date", "blank" };
		
		/**
		 * Replaces the list and tells listening tables to redraw every row.
		 */
		public void setData(ArrayList<Journal> journals)
		{
			this.journals = journals;
			this.fireTableDataChanged();
		}
		
		@Override
		public int getColumnCount()
		{
			return columns.length;
		}
		
		@Override
		public int getRowCount()
		{
			return this.journals.size();
		}
		
		@Override
		public String getColumnName(int col)
		{
			return columns[col];
		}
		
		@Override
		public Object getValueAt(int row, int col)
		{
			Journal j = this.journals.get(row);
			// Column indexes follow the order of columns; an index outside 0 to 5 yields an empty
			// string.
			switch (col)
			{
				case 0:
					return j.uid;
				case 1:
					return j.title;
				case 2:
					return j.source;
				case 3:
					return j.url;
				case 4:
					return j.date;
				case 5:
					return j.blank;
			}
			return "";
		}
		
		@Override
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	}
	
	private JournalTableModel	dataModel		= new JournalTableModel();
	private JournalTableModel	dataModelBefore	= new JournalTableModel();
	private KnowledgeUI			knowledgeUI;
	
	public MainApp()
	{
		try
		{
			// A failing look and feel is ignored and the default one stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
		}
		
		this.window = new JFrame("GOKBIngest Editor");
		this.window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// The same label is filled by LoggerUI after each rule run and shown in the log tab.
		JLabel logger = new JLabel();
		this.knowledgeUI = new KnowledgeUI(logger);
		
		JMenuBar menuBar = new JMenuBar();
		JMenu openData = new JMenu("Open Data...");
		// The menu has no items, so the action runs when the menu itself is selected.
		openData.addMenuListener(new MenuListener()
		{
			@Override
			public void menuCanceled(MenuEvent event)
			{
			}
			
			@Override
			public void menuDeselected(MenuEvent event)
			{
			}
			
			@Override
			public void menuSelected(MenuEvent event)
			{
				JFileChooser fc = new JFileChooser();
				if (fc.showOpenDialog(window) == JFileChooser.APPROVE_OPTION)
				{
					try
					{
						// A read failure is printed and leaves both tables unchanged, since
						// neither setData call is reached.
						ArrayList<Journal> journalsBefore = JournalIO.readCSV(fc.getSelectedFile().getAbsolutePath());
						dataModelBefore.setData(journalsBefore);
						// Both models start from the same list; Main.applyRules builds a new list,
						// so the before table keeps every journal.
						knowledgeUI.setData(journalsBefore, dataModel);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		menuBar.add(openData);
		JMenu addRule = new JMenu("Add Rule...");
		addRule.addMenuListener(new MenuListener()
		{
			@Override
			public void menuCanceled(MenuEvent event)
			{
			}
			
			@Override
			public void menuDeselected(MenuEvent event)
			{
			}
			
			@Override
			public void menuSelected(MenuEvent event)
			{
				knowledgeUI.addRule();
			}
		});
		menuBar.add(addRule);
		this.window.setJMenuBar(menuBar);
		
		JTabbedPane tabPane = new JTabbedPane();
		this.window.getContentPane().add(tabPane);
		
		final JTable tableBefore = new JTable(this.dataModelBefore);
		tableBefore.setFillsViewportHeight(true);
		tabPane.addTab("Data Before", new JScrollPane(tableBefore));
		final JTable table = new JTable(this.dataModel);
		table.setFillsViewportHeight(true);
		tabPane.addTab("Data After", new JScrollPane(table));
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// Selects the row under the pointer on any button so the right-click acts on that
				// row; a release outside the rows clears the selection and ends here.
				final int r = table.rowAtPoint(e.getPoint());
				final int c = table.columnAtPoint(e.getPoint());
				if (r >= 0 && r < table.getRowCount())
				{
					table.setRowSelectionInterval(r, r);
				}
				else
				{
					table.clearSelection();
				}
				int rowindex = table.getSelectedRow();
				if (rowindex < 0)
				{
					return;
				}
				// Only the right button opens the menu; r and c are captured now, so the action
				// later uses the cell that was clicked.
				if ((e.getButton() == MouseEvent.BUTTON3) && (e.getComponent() instanceof JTable))
				{
					JPopupMenu popup = new JPopupMenu();
					JMenuItem retractItem = new JMenuItem("Add Retract Rule matching this cell...");
					retractItem.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent event)
						{
							String columnName = table.getModel().getColumnName(c);
							// The value's text becomes the rule's match text, for example a uid of
							// 5 becomes "5".
							String cellContent = table.getModel().getValueAt(r, c).toString();
							knowledgeUI.addRule(columnName, cellContent);
							// addRule only adds the row, so the rules are rerun here to update the
							// after table.
							knowledgeUI.applyRules();
						}
					});
					popup.add(retractItem);
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		tabPane.addTab("Rules", this.knowledgeUI);
		tabPane.addTab("Rule Execution Log", new JScrollPane(logger));
		
		this.window.setSize(800, 600);
		this.window.setVisible(true);
	}
}
