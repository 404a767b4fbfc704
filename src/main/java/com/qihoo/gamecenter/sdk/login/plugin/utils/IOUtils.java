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
	
	public static void closeQuietly(Closeable closeable)
    {
        if (closeable == null)
            return;
        try
        {
            closeable.close();
        }
        catch (IOException ioexception)
        {
            return;
        }
    }
	
	public static void closeQuietly(InputStream inputstream)
    {
        closeQuietly(((Closeable) (inputstream)));
    }

	
	public static void closeQuietly(OutputStream outputstream)
    {
        closeQuietly(((Closeable) (outputstream)));
    }
	
	public static void closeQuietly(Reader reader)
    {
        closeQuietly(((Closeable) (reader)));
    }
	
	public static void closeQuietly(Writer writer)
    {
        closeQuietly(((Closeable) (writer)));
    }
	
	public static void closeQuietly(Socket socket)
    {
        if (socket == null)
            return;
        try
        {
            socket.close();
        }
        catch (IOException ioexception)
        {
            return;
        }
    }
	
	public static int copy(InputStream inputstream, OutputStream outputstream)
        throws IOException
    {
        long l = copyLarge(inputstream, outputstream);
        if (l > 0x7fffffffL)
            return -1;
        else
            return (int)l;
    }
	
	public static int copy(Reader reader, Writer writer)
        throws IOException
    {
        long l = copyLarge(reader, writer);
        if (l > 0x7fffffffL)
            return -1;
        else
            return (int)l;
    }
	
	public static void copy(InputStream inputstream, Writer writer)
        throws IOException
    {
        copy(((Reader) (new InputStreamReader(inputstream))), writer);
    }
	
	public static void copy(InputStream inputstream, Writer writer, String s)
        throws IOException
    {
        if (s == null)
            copy(inputstream, writer);
        else
            copy(((Reader) (new InputStreamReader(inputstream, s))), writer);
    }
	
    public static void copyInputStreamToFile(InputStream inputstream, File file)
        throws IOException
    {
        try
        {
            FileOutputStream fileoutputstream = FileUtils.openOutputStream(file);
            try
            {
                copy(inputstream, fileoutputstream);
            }
            finally
            {
                closeQuietly(((Closeable) (fileoutputstream)));
            }
        }
        finally
        {
            closeQuietly(inputstream);
        }
        return;
    }

    
    public static long copyLarge(InputStream inputstream, OutputStream outputstream)
        throws IOException
    {
        byte abyte0[] = new byte[4096];
        long l = 0L;
        int i;
        do
        {
            i = inputstream.read(abyte0);
            if (-1 == i)
                break;
            outputstream.write(abyte0, 0, i);
            l += i;
        } while (true);
        return l;
    }

    
    public static long copyLarge(Reader reader, Writer writer)
        throws IOException
    {
        char ac[] = new char[4096];
        long l = 0L;
        int i;
        do
        {
            i = reader.read(ac);
            if (-1 == i)
                break;
            writer.write(ac, 0, i);
            l += i;
        } while (true);
        return l;
    }

    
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
                byte ab[] = baos.toByteArray();
                baos.close();
                return ab;
            }
        } while (true);
    }

    
    public static List readLines(InputStream inputstream)
        throws IOException
    {
        return readLines(((Reader) (new InputStreamReader(inputstream))));
    }

    
    public static List readLines(InputStream inputstream, String s)
        throws IOException
    {
        if (s == null)
            return readLines(inputstream);
        else
            return readLines(((Reader) (new InputStreamReader(inputstream, s))));
    }

    
    public static List readLines(Reader reader)
        throws IOException
    {
        BufferedReader bufferedreader = new BufferedReader(reader);
        List list = new ArrayList();
        for (String s = bufferedreader.readLine(); s != null; s = bufferedreader.readLine())
            list.add(s);

        return list;
    }

    
    public static byte[] toByteArray(InputStream inputstream)
        throws IOException
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        copy(inputstream, ((OutputStream) (bytearrayoutputstream)));
        return bytearrayoutputstream.toByteArray();
    }

    public static String toString(InputStream inputstream)
        throws IOException
    {
        StringWriter stringwriter = new StringWriter();
        copy(inputstream, stringwriter);
        return stringwriter.toString();
    }

    
    public static String toString(InputStream inputstream, String encode)
        throws IOException
    {
        StringWriter stringwriter = new StringWriter();
        copy(inputstream, stringwriter, encode);
        return stringwriter.toString();
    }

    public static void write(String data, OutputStream outputstream)
        throws IOException
    {
        if (data != null)
            outputstream.write(data.getBytes());
    }

    
    public static void write(String data, OutputStream outputstream, String s)
        throws IOException
    {
        if (data == null)
            return;
        if (s == null)
            write(data, outputstream);
        else
            outputstream.write(data.getBytes(s));
    }
    
    public static void write(byte[] s, OutputStream outputstream)
            throws IOException
        {
            if (s != null)
                outputstream.write(s);
        }
    
}
