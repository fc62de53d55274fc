/*
 * Listening side of a network node. The constructor opens a ServerSocket on the given port and
 * starts a thread that accepts connections forever, wrapping each one in a ServerThread. Only the
 * most recently accepted ServerThread is kept in st, and every send and receive method delegates
 * to it.
 */
package Src.Servizi.NetworkSupport;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerManager extends Thread implements Serializable
{
	protected int port;
	protected NetworkNode node;
	protected ServerThread st;
	protected ServerSocket server;

	public ServerManager()
	{
	}

	public ServerManager(int port, NetworkNode node)
	{
		this.port = port;
		this.node = node;
		try
		{ server = new ServerSocket(port); }
		catch (IOException e)
		{ System.out.println("ECCEZIONE Nodo " + port + ":ServerManager():" + e.getMessage()); }
		start();
	}

	public void run()
	{
		try
		{
			waitConnectionRequest();
		}
		catch (Exception e)
		{
			System.out.println("ECCEZIONE Nodo " + node.getPort() +
									":ServerManager.run():" + e.getMessage());
		}
	}

	public void waitConnectionRequest()
		throws IOException, InterruptedException
	{
		while (true)
		{
			Socket socket = server.accept();
			// Each new connection replaces st, so earlier connections can no longer be reached
			// through this manager.
			st = new ServerThread(port, node, socket);
		}
	}

	/**
	 * st is null until the first connection is accepted, so these delegating calls need a
	 * connection to exist first.
	 */
	public Socket getConnection()
	{
		return st.getConnection();
	}

	public ServerThread getServerThread()
	{
		return st;
	}

	public String receiveString()
		throws IOException, ClassNotFoundException
	{
		return st.receiveString();
	}

	public void sendString(String msg)
		throws InterruptedException, IOException
	{
		st.sendString(msg);
	}

	public Message receiveMessage()
		throws IOException, ClassNotFoundException
	{
		// Unlike the other delegates, any failure here is printed and turned into a null return.
		try
		{ return st.receiveMessage(); }
		catch (Exception e)
		{ System.out.println(e.getMessage()); return null; }
	}

	public void sendMessage(Message msg)
		throws InterruptedException, IOException
	{
		st.sendMessage(msg);
	}
}
