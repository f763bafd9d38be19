package com.hp.ServiceBench.Util;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A JTable that commits a cell edit when it loses focus, so an edit reaches the model without
 * pressing Enter.
 */
public class BetterTable extends JTable {

    public BetterTable() {
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public BetterTable(TableModel model, TableColumnModel columns) {
        super(model, columns);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
}
