package austin.jspTools;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspWriter;

/**
 * The JspWriter a page servlet hands the page tools that write to a JSP's out (the consoles):
 * everything goes straight to the response's writer.
 */
public class PageWriter extends JspWriter
{
    private Writer m_out;

    public PageWriter(Writer a_out)
    {
        super(0, true);
        m_out = a_out;
    }

    public void write(char[] a_ac, int a_nOff, int a_nLen) throws IOException
    {
        m_out.write(a_ac, a_nOff, a_nLen);
    }

    public void newLine() throws IOException
    {
        m_out.write("\n");
    }

    public void print(boolean a_b) throws IOException
    {
        m_out.write(String.valueOf(a_b));
    }

    public void print(char a_c) throws IOException
    {
        m_out.write(String.valueOf(a_c));
    }

    public void print(int a_n) throws IOException
    {
        m_out.write(String.valueOf(a_n));
    }

    public void print(long a_n) throws IOException
    {
        m_out.write(String.valueOf(a_n));
    }

    public void print(float a_f) throws IOException
    {
        m_out.write(String.valueOf(a_f));
    }

    public void print(double a_d) throws IOException
    {
        m_out.write(String.valueOf(a_d));
    }

    public void print(char[] a_ac) throws IOException
    {
        m_out.write(a_ac);
    }

    public void print(String a_s) throws IOException
    {
        m_out.write(String.valueOf(a_s));
    }

    public void print(Object a_o) throws IOException
    {
        m_out.write(String.valueOf(a_o));
    }

    public void println() throws IOException
    {
        newLine();
    }

    public void println(boolean a_b) throws IOException
    {
        print(a_b);
        newLine();
    }

    public void println(char a_c) throws IOException
    {
        print(a_c);
        newLine();
    }

    public void println(int a_n) throws IOException
    {
        print(a_n);
        newLine();
    }

    public void println(long a_n) throws IOException
    {
        print(a_n);
        newLine();
    }

    public void println(float a_f) throws IOException
    {
        print(a_f);
        newLine();
    }

    public void println(double a_d) throws IOException
    {
        print(a_d);
        newLine();
    }

    public void println(char[] a_ac) throws IOException
    {
        print(a_ac);
        newLine();
    }

    public void println(String a_s) throws IOException
    {
        print(a_s);
        newLine();
    }

    public void println(Object a_o) throws IOException
    {
        print(a_o);
        newLine();
    }

    public void clear() throws IOException
    {
    }

    public void clearBuffer() throws IOException
    {
    }

    public void flush() throws IOException
    {
        m_out.flush();
    }

    public void close() throws IOException
    {
        m_out.flush();
    }

    public int getRemaining()
    {
        return 0;
    }
}
