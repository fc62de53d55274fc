/*
 * Holds the outgoing side of a node's link to its next neighbour: a socket plus object streams
 * that carry strings and Message objects. Constructing it with host and port starts the thread,
 * and run makes the connection. connectTo can also be called directly to reconnect to a different
 * node. Every send sleeps 100 ms first, and both sendMessage overloads are synchronized, so
 * concurrent senders do not interleave objects on the stream.
 */
package Src.Servizi.NetworkSupport;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;

public class ClientManager extends Thread implements Serializable{

	/*
	 * Indirizzo host e porta del nodo al quale mi vado a connettere
	 */ 
	
	protected InetAddress host;
	
	protected int port;
	//Il riferimento Socket della connessione
	protected Socket connection;
	//riferimento al nodo
	protected NetworkNode node;
	//Serve per inviare stringhe, interi ecc..
	protected ObjectInputStream in;
	protected ObjectOutputStream out;
	
	//costruttore di default
	public ClientManager(){}
	
	/**
	 * connectTo runs on the started thread, so connection, in and out are set only some time after
	 * this constructor returns.
	 */
	public ClientManager(InetAddress host, int port, NetworkNode node) throws IOException{
		this.node = node;
		this.port = port;
		this.host = host;
		start();
	}
	
	public void run(){
		try{
			// A failure to connect is only printed, and the thread then ends.
			connectTo(host, port);
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	//Connessione al ServerManager del nodo successivo
	public void connectTo(InetAddress host, int port) throws IOException{
		this.host = host;
		this.port = port;
		System.out.println("Nodo "+node.getPort()+":Richiedo Connessione al nodo: "+this.port);
		try{
			connection = new Socket(host, port);
			// The output stream is created before the input stream because ObjectInputStream's
			// constructor blocks until it reads the peer's stream header. If both sides opened
			// input first, each would wait forever.
			out = new ObjectOutputStream(connection.getOutputStream());
			in = new ObjectInputStream(connection.getInputStream());
			// Come il ServerThread, accetta solo classi del progetto e di java.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("Src.**;java.**;!*"));
		}
		catch(Exception e){
			System.out.println("ECCEZIONE Nodo "+node.getPort()+":ClientManage.connectTo():"+e.getMessage());
			// The exception is rethrown after logging, so run or a direct caller still sees the
			// failure.
			throw e;
		}
		System.out.println("Nodo "+node.getPort()+":Connesso al nodo "+connection.getPort()+" effettuata con successo!");
	}
	
	public void closeConnection() throws IOException, InterruptedException{
		try{
			System.out.println("Nodo "+node.getPort()+" Richiesta disconnessione a"+getConnectionPort()+"...");
			connection.close();
			// connection.getPort still returns the remote port after close, because a socket that
			// was connected keeps that value.
			System.out.println("Nodo "+node.getPort()+":Disconnessione al nodo "+connection.getPort()+" effettuata con successo!");
		}
		catch(Exception e){
			// Close errors, including a NullPointerException when there is no connection, are only
			// printed, so callers never see them despite the throws clause.
			System.out.println("ECCEZIONE Nodo "+node.getPort()+":ClientManage.closeConnetion():"+e.getMessage());
		}
	}
	
	public int getConnectionPort(){
		return connection.getPort();
	}
	public Socket getConnection(){
		return connection;
	}
	public void sendString(String msg) throws InterruptedException, IOException{
		sleep(100);
		System.out.println("Client "+node.getPort()+": Invio del msg:  "+msg+" verso "+connection.getPort());
			out.writeObject(new String(msg));
	}
	public String receiveString() throws IOException, ClassNotFoundException{
			String msg =(String)in.readObject();
			System.out.println("Client "+node.getPort()+": è arrivato il msg: "+msg);
			return msg;
	}
	
	//Metodo sovraccaricato
	
	public synchronized void sendMessage(Message msg) throws InterruptedException, IOException{
		sleep(100);
		System.out.println("Client "+node.getPort()+": Invio del msg: "+" "+msg.getHeader().getIdMsg()+" verso "+connection.getPort());
			out.writeObject(msg);
	}
	//Metodo sovraccaricato
	public synchronized void sendMessage(Message msg, String a) throws InterruptedException, IOException{
			sleep(100);
			System.out.println("Client "+node.getPort()+": Inoltro il messaggio "+a+ " verso "+connection.getPort());
			out.writeObject(msg);
	}
	public Message receiveMessage() throws IOException, ClassNotFoundException{
		Message msg =(Message)in.readObject();
		System.out.println("Client "+node.getPort()+": è arrivato il msg: "+msg.getHeader().getIdMsg());
		return msg;
	}
	
	/**
	 * Builds a NewCloserMessage from the neighbours last, next and nextNext and the event (for
	 * example "add" from NetworkNode.addInNet), then sends it to the connected node.
	 */
	public void sendNewCloserMessage(Address last, Address next, Address nextNext, String event, boolean token) 
	throws InterruptedException, IOException{
		sendMessage(new NewCloserMessage(node.getAddress(), node.getPort(),
				"$$$$$$$$$$$$$$$$  "+node.getPort()+":newCloser MESSAGE  $$$$$$$$$$$$$$$$", last, next, nextNext, event, token));	
	}
	/**
	 * Forwards a received NewCloserMessage unchanged, keeping its original sender and ID in the
	 * header.
	 */
	public void passNewCloserMessage(NewCloserMessage msg)throws InterruptedException, IOException{
		sendMessage(msg);
	}
}
