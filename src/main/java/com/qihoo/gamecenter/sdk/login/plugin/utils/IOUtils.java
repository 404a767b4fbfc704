/*
 * Static stream helpers that copy, read, write and quietly close Java I/O objects. Byte and char
 * copies funnel into the two copyLarge loops, which move data through a 4096-element buffer until
 * read returns -1. The copy, toByteArray, toString and copyInputStreamToFile methods build on
 * those loops. Reader-based variants wrap streams in an InputStreamReader that uses the named
 * charset, or the platform default when the encoding is null. The copy and read helpers leave the
 * caller's streams open, except copyInputStreamToFile, which closes both ends.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class IOUtils {
	private static final int DEFAULT_BUFFER_SIZE = 4096;
	
	private IOUtils()
    {
    }
	
	/**
	 * Closes the target and swallows any IOException, so it can run in a finally block without
	 * hiding an earlier exception; null is ignored.
	 */
	public static void closeQuietly(Closeable closeable)
    {
        if (closeable == null)
            return;
        try
        {
            closeable.close();
        }
        catch (IOException e)
        {
            return;
        }
    }
	
	/**
	 * The typed overloads only cast to Closeable, so calls that pass a concrete stream type
	 * resolve to one shared implementation.
	 */
	public static void closeQuietly(InputStream input)
    {
        closeQuietly((Closeable) input);
    }

	
	public static void closeQuietly(OutputStream output)
    {
        closeQuietly((Closeable) output);
    }
	
	public static void closeQuietly(Reader reader)
    {
        closeQuietly((Closeable) reader);
    }
	
	public static void closeQuietly(Writer writer)
    {
        closeQuietly((Closeable) writer);
    }
	
	public static void closeQuietly(Socket socket)
    {
        if (socket == null)
            return;
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
            return;
        }
    }
	
	/**
	 * Returns the byte count, or -1 when more than Integer.MAX_VALUE bytes were copied. The data
	 * is still copied in full in that case; copyLarge gives the exact count beyond about 2 GiB.
	 */
	public static int copy(InputStream input, OutputStream output)
        throws IOException
    {
        long count = copyLarge(input, output);
        if (count > Integer.MAX_VALUE)
            return -1;
        else
            return (int)count;
    }
	
	/**
	 * Same contract as the byte version but counts chars, e.g. 3,000,000,000 chars copied returns
	 * -1.
	 */
	public static int copy(Reader reader, Writer writer)
        throws IOException
    {
        long count = copyLarge(reader, writer);
        if (count > Integer.MAX_VALUE)
            return -1;
        else
            return (int)count;
    }
	
	public static void copy(InputStream input, Writer writer)
        throws IOException
    {
        copy(new InputStreamReader(input), writer);
    }
	
	/**
	 * A null encoding falls back to the platform-default reader used by copy(InputStream, Writer).
	 */
	public static void copy(InputStream input, Writer writer, String encoding)
        throws IOException
    {
        if (encoding == null)
            copy(input, writer);
        else
            copy(new InputStreamReader(input, encoding), writer);
    }
	
    /**
     * Opens the file through FileUtils.openOutputStream, which creates missing parent directories,
     * then copies. The nested finally blocks close the output first and the input last, and the
     * input is closed even when opening the file throws.
     */
    public static void copyInputStreamToFile(InputStream input, File file)
        throws IOException
    {
        try
        {
            FileOutputStream output = FileUtils.openOutputStream(file);
            try
            {
                copy(input, output);
            }
            finally
            {
                closeQuietly(output);
            }
        }
        finally
        {
            closeQuietly(input);
        }
        return;
    }

    
    /**
     * Loops until read returns -1 and writes only the i bytes actually read on each pass. For
     * example, a 10,000-byte stream read in full buffers takes 4096, 4096 and 1808 bytes and
     * returns 10000. A read of 0 simply loops again.
     */
    public static long copyLarge(InputStream input, OutputStream output)
        throws IOException
    {
        byte buffer[] = new byte[DEFAULT_BUFFER_SIZE];
        // A long counter keeps the total right past Integer.MAX_VALUE; the int-returning copy
        // methods narrow it afterwards.
        long count = 0L;
        int i;
        do
        {
            i = input.read(buffer);
            if (-1 == i)
                break;
            output.write(buffer, 0, i);
            count += i;
        } while (true);
        return count;
    }

    
    public static long copyLarge(Reader reader, Writer writer)
        throws IOException
    {
        char buffer[] = new char[DEFAULT_BUFFER_SIZE];
        long count = 0L;
        int i;
        do
        {
            i = reader.read(buffer);
            if (-1 == i)
                break;
            writer.write(buffer, 0, i);
            count += i;
        } while (true);
        return count;
    }

    
    /**
     * Reads one byte per read() call into a ByteArrayOutputStream and returns its contents at end
     * of stream. An empty stream yields a zero-length array, and the input is left open.
     */
    public static byte[] inputStreamToByte(InputStream in)
        throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        do
        {
            int i = in.read();
            if (i != -1)
                baos.write(i);
            else
            {
                byte bytes[] = baos.toByteArray();
                baos.close();
                return bytes;
            }
        } while (true);
    }

    
    public static List readLines(InputStream input)
        throws IOException
    {
        return readLines(new InputStreamReader(input));
    }

    
    public static List readLines(InputStream input, String encoding)
        throws IOException
    {
        if (encoding == null)
            return readLines(input);
        else
            return readLines(new InputStreamReader(input, encoding));
    }

    
    /**
     * Wraps the reader in a BufferedReader and collects lines, without their terminators, until
     * readLine returns null. An empty source gives an empty list, and the reader is not closed.
     */
    public static List readLines(Reader reader)
        throws IOException
    {
        BufferedReader bufferedReader = new BufferedReader(reader);
        List list = new ArrayList();
        for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine())
            list.add(line);

        return list;
    }

    
    /**
     * toByteArray and both toString methods drain the whole stream into memory and leave it open.
     */
    public static byte[] toByteArray(InputStream input)
        throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static String toString(InputStream input)
        throws IOException
    {
        StringWriter writer = new StringWriter();
        copy(input, writer);
        return writer.toString();
    }

    
    /**
     * A null encode falls back to the platform default charset through copy(InputStream, Writer,
     * String).
     */
    public static String toString(InputStream input, String encode)
        throws IOException
    {
        StringWriter writer = new StringWriter();
        copy(input, writer, encode);
        return writer.toString();
    }

    /**
     * Null data writes nothing; otherwise the bytes come from the platform default charset.
     */
    public static void write(String data, OutputStream output)
        throws IOException
    {
        if (data != null)
            output.write(data.getBytes());
    }

    
    /**
     * Null data writes nothing, and a null encoding delegates to the default-charset write above.
     */
    public static void write(String data, OutputStream output, String encoding)
        throws IOException
    {
        if (data == null)
            return;
        if (encoding == null)
            write(data, output);
        else
            output.write(data.getBytes(encoding));
    }
    
    /**
     * Null data writes nothing; otherwise the whole array is written in one call.
     */
    public static void write(byte[] data, OutputStream output)
            throws IOException
        {
            if (data != null)
                output.write(data);
        }
    
}
