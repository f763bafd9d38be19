/*
 * Keeps the prefix table's record list in step with the dialog's schema, writing each change into
 * the schema's prefix map before the record list changes. clearRecords rebuilds the list from the
 * schema, initRecords appends one generated prefix row, removeRecord drops a row, and insertRecord
 * overwrites a row in place. Every method reads dialog.mySchema directly, so the schema must be
 * set before they run; only clearRecords checks it for null.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Util.AbstractPrefixNSHelper;
import com.hp.ServiceBench.Util.PrefixNSRecord;

import java.util.Arrays;

class SchemaDialog$SchemaEditorPrefixNSHelper extends AbstractPrefixNSHelper
{
	private final SchemaDialog dialog;

	SchemaDialog$SchemaEditorPrefixNSHelper(final SchemaDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	/**
	 * Looks for schema prefixes that contain "Prefix", reads the text after its first six
	 * characters as a number, and returns "Prefix" plus one more than the largest number found.
	 * Example: "Prefix0", "Prefix3" and "xsd" give "Prefix4"; "PrefixA" fails to parse and is
	 * skipped, and when nothing matches, -1 becomes 0 and the result is "Prefix0".
	 */
	public String getDefaultPrefixName()
	{
		// Find the highest number used after the prefix base
		int nextPrefixNumber = -1;
		String prefixBase = "Prefix";
		String prefixName = null;
		String[] prefixes = dialog.mySchema.getPrefixes();
			
		for( int i = 0; i < prefixes.length; i++ )
		{
			int loc = prefixes[i].indexOf( prefixBase );
			if( loc != -1 )
			{
				try
				{
					Integer prefixNumber = new Integer( prefixes[i].substring( prefixBase.length() ) );
					if( nextPrefixNumber < prefixNumber.intValue() )
						nextPrefixNumber = prefixNumber.intValue();
				}
				catch( NumberFormatException e )
				{
					// The string after the prefix base does not contain a number, so nevermind it.
				}
			}					
		}	
			
		nextPrefixNumber++;

		prefixName = new String( prefixBase + String.valueOf( nextPrefixNumber ) );

		return prefixName;
	}

    public void clearRecords()
    {
        super.clearRecords();
            
		if( dialog.mySchema != null )
        {
            String[] staticPrefixes = dialog.mySchema.getPrefixes();
			// Sorting puts the named prefixes in alphabetical order, and the empty-prefix row
			// added just below goes in front of all of them.
			Arrays.sort( staticPrefixes );
				
			// The empty prefix gets a row only when it maps to a non-empty namespace.
			String defaultNamespace = dialog.mySchema.getNamespace( "" );
			PrefixNSRecord trec;
            if( defaultNamespace != null && defaultNamespace.length() > 0 )
			{
				trec = new PrefixNSRecord( "", defaultNamespace );
				records.add( trec );
			}

			for( int i = 0; i < staticPrefixes.length; i++ )
			{
				trec = new PrefixNSRecord( staticPrefixes[i], dialog.mySchema.getNamespace( staticPrefixes[i] ) );
				records.add( trec );
			}
		}
	}

	/**
	 * The schema gets the new prefix before the record is appended, and the record goes at the
	 * end, so addPrefixRow can find the new row at getSize() - 1.
	 */
	public void initRecords()
	{
		// Called when the add button is hit
       	String[] staticPrefixes = dialog.mySchema.getPrefixes();
		String defaultPrefixName = getDefaultPrefixName();
		String defaultNamespace = SchemaDialog$NamespaceTableModel.DEFAULT_NAMESPACE;
		dialog.mySchema.addPrefix( defaultPrefixName, defaultNamespace );
		PrefixNSRecord trec = new PrefixNSRecord( defaultPrefixName, defaultNamespace );

        records.add( getSize(), trec );
	}

	public void removeRecord(int index)
	{
		// The prefix is read through the table model before the record is removed, because
		// getValueAt reads from this same list.
		dialog.mySchema.removePrefix((String)SchemaDialog.getTableModelOf(dialog).getValueAt( index, 0 ));
		records.remove( index );
	}

	/**
	 * Replaces the contents of the record at index rather than inserting, so the list size and row
	 * positions stay the same.
	 */
	public void insertRecord(PrefixNSRecord newRecord, int index)
	{
		PrefixNSRecord oldRecord = (PrefixNSRecord)records.get( index );

		if( oldRecord.m_prefix != newRecord.m_prefix )
		{
			// The old prefix is removed from the schema before the new one is added, so a renamed
			// prefix does not leave its old mapping behind.
			dialog.mySchema.removePrefix( oldRecord.m_prefix );
			dialog.mySchema.addPrefix( newRecord.m_prefix, newRecord.m_namespace );
		}
		if( oldRecord.m_namespace != newRecord.m_namespace )
		{
			dialog.mySchema.addPrefix( newRecord.m_prefix, newRecord.m_namespace );
		}

		// The existing record object is changed in place, so the list keeps the same entry at this
		// index.
		oldRecord.m_prefix = newRecord.m_prefix;
		oldRecord.m_namespace = newRecord.m_namespace;
	}
}
