/*
 * Wraps one accepted socket in object streams for exchanging Strings and Message objects. Incoming
 * objects are read through an ObjectInputStream whose class and proxy resolution first pass each
 * name through checkClassName. When run as a thread, waitForReceive reads and discards messages
 * until the stream fails; otherwise the node pulls data itself.
 */
package Src.Servizi.NetworkSupport;

import Src.Servizi.Exception.AttributeNotFoundException;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.Socket;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ServerThread extends Thread implements Serializable
{
	protected int port;
	protected NetworkNode node;
	protected Socket connection;
	protected ObjectOutputStream out;
	protected ObjectInputStream in;

	public ServerThread(int port, NetworkNode node, Socket s)
		throws IOException
	{
		this.port = port;
		this.node = node;
		connection = s;
		// The output stream is built first because it writes the serialization header, while the
		// ObjectInputStream constructor blocks until the peer's header arrives; if both ends built
		// the input first, each would wait on the other.
		out = new ObjectOutputStream(connection.getOutputStream());
	        in = new ObjectInputStream(connection.getInputStream())
		{
			protected Class resolveClass(ObjectStreamClass desc)
				throws IOException, ClassNotFoundException
			{
				// Checked before the class is loaded, so a rejected name aborts readObject with
				// InvalidClassException.
				checkClassName(desc.getName());
				return super.resolveClass(desc);
			}

			protected Class resolveProxyClass(String[] interfaces)
				throws IOException, ClassNotFoundException
			{
				for (int i = 0; i < interfaces.length; i++)
					checkClassName(interfaces[i]);
				return super.resolveProxyClass(interfaces);
			}
		};
		// Non parte da solo: i messaggi restano a receiveMessage e receiveString del nodo;
		// la sottoclasse che li gestisce da sé chiama start().
	}

	/**
	 * Array names are unwrapped to their element type first: "[[Ljava.lang.String;" has two '[' so
	 * i is 2, the next char is 'L', and substring(3, length - 1) leaves "java.lang.String", which
	 * passes. A primitive array such as "[I" returns without a check, and any other name must
	 * start with Src. or java.
	 */
	private static void checkClassName(String name)
		throws InvalidClassException
	{
		String n = name;
		int i = 0;
		while (i < n.length() && n.charAt(i) == '[')
			i++;
		if (i > 0)
		{
			if (i >= n.length() || n.charAt(i) != 'L')
				return;
			n = n.substring(i + 1, n.length() - 1);
		}
		if (!n.startsWith("Src.") && !n.startsWith("java."))
			throw new InvalidClassException(name, "classe non ammessa");
	}

	public void run()
	{
		try
		{ waitForReceive(); }
		catch (Exception e)
		{
			System.out.println("ECCEZIONE Nodo " + node.getPort() +
									":ServerThread.run():" + e.getMessage());
		}
	}

	public void waitForReceive()
		throws IOException, InterruptedException, ClassNotFoundException
	{
		// Received messages are discarded, and any exception, including the end of the stream,
		// ends the loop silently.
		try
		{
			while (true)
				receiveMessage();
		}catch (Exception e){}
	}

	public Socket getConnection()
	{
		return connection;
	}

	public String receiveString()
		throws IOException, ClassNotFoundException
	{
		String ret = (String) in.readObject();
		System.out.println("Server " + node.getPort() + ": è arrivato il msg: " + ret );
		return ret;
	}

	public void sendString(String msg)
		throws InterruptedException, IOException
	{
		// Each send waits 100 ms before writing.
		sleep(100);
		System.out.println("Server " + node.getPort() + ": Invio del msg:  " + msg);
		out.writeObject(new String(msg));
	}

	public Message receiveMessage()
		throws IOException, ClassNotFoundException, InterruptedException,
			ParserConfigurationException, SAXException, AttributeNotFoundException
	{
		// The cast throws ClassCastException if the peer sent an object that is not a Message,
		// such as a String.
		return (Message) in.readObject();
	}

	public void sendMessage(Message msg)
		throws InterruptedException, IOException
	{
		sleep(100);
		System.out.println("Server " + node.getPort() + ": Invio del msg:  " + msg + " verso " + connection.getPort());
		out.writeObject(msg);
	}
}
