/*
 * Writes an int and a String to provaObjectStream.txt with Java serialization.
 */
package Src.Test;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class ProvaObjectStream
{
	public static void main (String [] args)
		throws java.io.FileNotFoundException, java.io.IOException
	{
		FileOutputStream ostream = new FileOutputStream("provaObjectStream.txt");
		System.out.println("Creazione stream...");
		ObjectOutputStream p = new ObjectOutputStream(ostream);
		System.out.println("Creazione stream...effettuata!");
		p.writeInt(12345);
		p.writeObject("Today");
		// The ObjectOutputStream buffers its data and only the file stream is closed, so flush is
		// what pushes the int and the string to disk.
		p.flush();
		ostream.close();
	}
}
