package com.hp.ServiceBench.Model;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import com.hp.ServiceBench.ProgressTerminationException;
import com.hp.ServiceBench.ServiceBench;

/**
 * A {@link TextElement} implementation that asynchronously loads its data
 * from a text file when its {@link #refresh refresh} method is invoked.
 */
public class FileTextElement extends TextElement {
    /**
     * IDLE until refresh starts a load, LOADING once a thread is started, LOADED once the file has
     * been read to the end.
     */
    private static final int STATE_IDLE    = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED  = 2;
    
    private PlainDocument document = null;
    private File          file     = null;
    private int           loadState = STATE_IDLE;
    
    /**
     * Constructs a text element without backing data.  A file should be set
     * by calling {@link #setFile setFile}.
     */
    FileTextElement(ModelElement parent) {
        super (parent);
        document = new PlainDocument();
    }

    /**
     * Constructs a text element with the given file as a source.
     */
    FileTextElement(ModelElement parent, File file) {
        super (parent);
        document = new PlainDocument();
        setFile (file);
    }

    /**
     * Constructs a text element copying the given source.
     */
    FileTextElement(ModelElement parent, FileTextElement copy) {
        super (parent, copy); 
        document = new PlainDocument();
        setFile (copy.file);
    }

    /**
     * Sets the source file for this text element.  The data itself will be
     * loaded when {@link #refresh refresh} is called.
     */
    public void setFile(File file) {
        // Resetting to IDLE lets the next refresh read the new file. The document is cleared,
        // so text already loaded is replaced.
        this.file = file;
        clearDocument();
        loadState = STATE_IDLE;
    }

    private void clearDocument() {
        try {
            document.remove (0, document.getLength());
        } catch (BadLocationException ble) {
            // range is always the whole document
        }
    }

    private void loadFailed(ServiceBench uic, Exception e) {
        e.printStackTrace();
        synchronized (this) {
            clearDocument();
            loadState = STATE_IDLE;
        }
        uic.hideProgress();
    }

    /**
     * Returns the document holding the file contents.
     */
    public Document getDocument() {
        // TODO:  fire an event to refresh any editors on this object.
        return document;
    }

    /**
     * Only an IDLE state spawns a thread, and the method is synchronized so two callers cannot
     * both see IDLE. This gives at most one load per file.
     */
    public synchronized void refresh() {
        if (file != null) {
            if (loadState == STATE_IDLE) {
                new Thread () {
                        public void run() {
                            ServiceBench uic = ServiceBench.get();
                            try {
                                // Progress runs from 0 to the file size in bytes, and each chunk
                                // adds its character count.
                                uic.startProgress (0, (int) file.length(),
                                                   new StringBuffer().append("Reading " ).append(file).toString());
                                InputStreamReader reader = new FileReader (file);
                                try {
                                    // Reads in chunks of up to 4096 characters, appending each one to
                                    // the end of the document.
                                    char []buf = new char[4096];
                                    int count;
                                    while ((count = reader.read(buf, 0, buf.length)) != -1) {
                                        document.insertString (document.getLength(), new String(buf, 0, count), null);
                                        uic.setProgress (uic.getProgress() + count);
                                    }
                                } finally {
                                    reader.close();
                                }
                                uic.hideProgress();
                                // On abort this line is skipped and the state stays LOADING, so
                                // later refresh calls start no new load. An error resets it to IDLE.
                                loadState = STATE_LOADED;
                            } catch (ProgressTerminationException pte) {
                                // aborted
                            } catch (IOException ioe) {
                                loadFailed (uic, ioe);
                            } catch (BadLocationException ble) {
                                loadFailed (uic, ble);
                            }
                        }
                    }.start();
                // Set while the lock is still held, so a concurrent refresh cannot start a second
                // thread.
                loadState = STATE_LOADING;
            }
        }
    }
}
