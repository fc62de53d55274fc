package Src.Servizi.NetworkSupport;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

//il nodo mantiene i riferimenti degli host precedente, successivo e
//secondo successivo
public class NetworkNode implements Serializable{
	/*L'indirizzo host (mantenuto per commodità)*/
	protected InetAddress addr;
	/*porta su cui è attiva la connessione*/	
	protected int port;
	/*Riferimento al client: Se null significa che è la prima connessione del nodo*/
	protected ClientManager cm;
	/*Istanza ServerManager*/
	protected ServerManager sm;
	
	/*Array contenente l'indirizzo dei nodi vicini in posizione fissa
	 * 0: nodo precedente
	 * 1: nodo successivo
	 * 2: secondo nodo successivo*/
	protected Address closeNodes[] = new Address[3];	
	
	/*Costruttore di default*/
	public NetworkNode(){
	}
	/*Crea il nodo sulla porta indicata usando l'indirizzo dato*/
	public NetworkNode(InetAddress addr, int port) throws UnknownHostException, IOException{
		// NetworkNode(int) also creates the ServerManager; addr is then replaced, so the three
		// neighbours are reset to the given address.
		this(port);
		this.addr = addr;
		closeNodes[0] = new Address(addr, this.port);
		closeNodes[1] = new Address(addr, this.port);
		closeNodes[2] = new Address(addr, this.port);
	}
	/*il costruttore non mi indica i referimenti vicini*/
	public NetworkNode(int port) throws UnknownHostException{
		// A fresh node points all three neighbours at itself, forming a ring of one.
		addr =  InetAddress.getLocalHost();
		this.port = port;
		closeNodes[0] = new Address(addr, this.port);
		closeNodes[1] = new Address(addr, this.port);
		closeNodes[2] = new Address(addr, this.port);
		sm = new ServerManager(port, this);
	}
	public void setPort(int port){
		this.port = port;
	}
	public void setNextNode(Address addr){
		closeNodes[1] = addr;
	}
	public void setLastNode(Address addr){
		closeNodes[0] = addr;
		//Se il nodo "è da solo" il nodo precedente e successivo
		//sono sempre lui stesso, la cosa interessante è sapere il
		//riferimento al secondo successivo
	}
	public void setNextSecondNode(Address addr){
		closeNodes[2] = addr;
	}
	public Address getNextNode(){
		return closeNodes[1];
	}
	public Address getLastNode(){
		return closeNodes[0];
	}
	public Address getNextSecondNode(){
		return closeNodes[2];
	}
	public int getPort(){
		return port;
	}
	public InetAddress getAddress(){
		return addr;
	}
	/**
	 * The first call creates a ClientManager that connects on its own thread; later calls
	 * reconnect the existing one on the calling thread.
	 */
	public void connectToNextNode() throws IOException{
		if(cm == null)
			cm = new ClientManager(this.getNextNode().getAddress(), this.getNextNode().getPort(), this);
		else
			cm.connectTo(this.getNextNode().getAddress(), this.getNextNode().getPort());
	}
	public ClientManager getCm(){
		return cm;
	}
	public ServerManager getSm(){
		return sm;
	}
	public void resetSm(){
		sm = new ServerManager(this.getPort(), this);
	}
	
	/**
	 * The new node takes port+1, so that port must be free. Example with this node on 5000 and
	 * next on 6000: afterwards this.next=5001 and this.secondNext=6000, while n.next=6000 and
	 * n.last=5000.
	 */
	public NetworkNode addInNet() throws IOException, InterruptedException{
		int port2 = port+1;
		NetworkNode n = new NetworkNode(port2);
		//assegno al successivo del nuovo nodo, il vecchio successivo del nodo
		// che aggiunge e al successivo, l'indirizzo del nuovo nodo
		/**
		 Situazione:                  n
			           0(1)  1(2)  2(0)
			           				  n
			           0(0)  1(n)  2(1)
			           		  n
			           o(n)  v(1)  2(0)	   
		 */
		System.out.println("Nodo "+getPort()+":Entra un nuovo nodo in servizio sulla porta "+port2);
		// The old next is saved first because setNextNode overwrites it and it is still needed as
		// second next and as n's next.
		Address addressOldNext = getNextNode();
		setNextNode(new Address(n.getAddress(), n.getPort()));
		setNextSecondNode(new Address(addressOldNext.getAddress(), addressOldNext.getPort()));
		n.setNextNode(addressOldNext);
		n.setLastNode(new Address(getAddress(), getPort()));
		System.out.println("Nodo "+getPort()+": Il mio nuovo successivo è "+getNextNode().getPort());
		System.out.println("Nodo "+getPort()+": Il mio nuovo precedente è "+getLastNode().getPort());
		System.out.println("Nodo "+getPort()+": Il mio secondo successivo è "+getNextSecondNode().getPort());
		// The old link is closed before connecting to the new next.
		if(cm != null)
			cm.closeConnection();
		connectToNextNode();
		n.connectToNextNode();
		
		//Invio il messaggio che informo i nodi che hanno connessioni di averli cambiati
		n.getCm().sendNewCloserMessage(n.getLastNode(), n.getNextNode(), n.getNextSecondNode(), "add", true);
		return n;
	}
	
	/**
	 * "next" sends through the client link and "last" through the server side; any other value
	 * sends nothing and returns false.
	 */
	public boolean sendString(String msg, String a) throws InterruptedException, IOException{
			if(a.equals("next") ){
				cm.sendString(msg);
				return true;
			}
			else if(a.equals("last")){
				sm.sendString(msg);
				return true;
			}
		
		return false;
	}
	public String receiveString(String a) throws IOException, ClassNotFoundException{
		// "Error" is returned for an unknown direction.
		String msg = "Error";
			if(a.equals("next") )
				msg = cm.receiveString();
			else if(a.equals("last"))
				msg = sm.receiveString();
			return msg;
	}
	/**
	 * Messages always go to the next node; receiveMessage always reads through the server side.
	 */
	public boolean sendMessage(Message msg) throws InterruptedException, IOException{
		
		cm.sendMessage(msg);
		return true;
	
	}
	public Message receiveMessage() throws IOException, ClassNotFoundException{
		
	
			return sm.receiveMessage();
	
	}
	public String toString(){
		String res = "";
		res+="Indirizzo nodo: "+getAddress()+":"+getPort()+"\n";
		res+="Connessione al nodo precedente:"+getLastNode().getPort()+"\n";
		res+="Connessione al nodo successivo:"+getNextNode().getPort()+"\n";
		res+="Connessione al secondo nodo successivo:"+getNextSecondNode().getPort()+"\n";
		return res;
	}
	
}
