/*
 * Stands in for com.hp.soap.util.FileIO from the maker's own SOAP library, which no registry
 * serves. Only the members WSDLWriter calls: a file named by path whose content can be replaced.
 */
package com.hp.soap.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileIO
{
    private String path;

    public FileIO(String path)
    {
        this.path = path;
    }

    /** Writes content to the file as UTF-8, replacing what it held. */
    public void putContent(String content) throws IOException
    {
        Writer out = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
        try
        {
            out.write(content);
        }
        finally
        {
            out.close();
        }
    }
}
