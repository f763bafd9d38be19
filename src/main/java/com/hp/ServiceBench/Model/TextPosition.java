/*
 * Immutable text position given by row, column and a character count, which defaults to 0 when
 * only row and column are passed.
 */
package com.hp.ServiceBench.Model;

public class TextPosition extends AbstractModelPosition {

    private int row=0;
    private int column=0;
    private int numChars=0;

    public TextPosition( int row, int column, int numChars ) {
        this.row = row;
        this.column = column;
        this.numChars = numChars;
    }

    public TextPosition( int row, int column ) {
        this (row, column, 0);
    }

    public int getRow() {
        return this.row;
    }

    public int getColumn() {
        return this.column;
    }

    public int getNumChars() {
        return this.numChars;
    }

}
